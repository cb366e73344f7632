package unnamed;

public final class SaveManager {
    private static SaveManager instance;
    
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
        if (Display3.selectedSlot == 0) {
            z = flagA;
        }
        else if (Display3.selectedSlot == 1) {
            switch (Display3.mode) {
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
        Reader.cursor = 0;
        Reader.chunk = Reader.openChunk(0);
        if (Reader.chunk != null) {
            offset = 0;
            header = Reader.readString();
            if (header.compareTo("JUMP GAMES") == 0) {
                offset += headerSize;
                firstValue = Reader.readInt();
                Display3.storedA = firstValue;
                offset += 4;
                secondValue = Reader.readInt();
                Display3.storedB = secondValue;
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

    public final synchronized void saveState() {
        offset = 0;
        offset += headerSize;
        offset += 4;
        offset += 1;
        offset += stateBuffer.getSize();
        Reader.tag = 0;
        Reader.buffer = new byte[40];
        Reader.writeString("JUMP GAMES");
        firstValue = Display3.storedA;
        Reader.writeInt(firstValue);
        secondValue = Display3.storedB;
        Reader.writeInt(secondValue);
        byteValue = MatchScreen.marker;
        Reader.writeByte(byteValue);
        boolValue = MatchScreen.paused;
        Reader.writeBoolean(boolValue);
        Reader.writeChunk(0, Reader.buffer);
    }

    public final synchronized void loadOptions() {
        Reader.cursor = 0;
        Reader.chunk = Reader.openChunk(1);
        if (Reader.chunk != null) {
            offset = 0;
            header = Reader.readString();
            if (header.compareTo("JUMP GAMES") == 0) {
                offset += headerSize;
                storedFlag = Reader.readBoolean();
                Display3.enabledFlag = storedFlag;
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
        storedFlag = Display3.enabledFlag;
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
        if (Display3.selectedSlot != -1 && flagF) {
            SaveBlock saveBlock = stateBuffer;
            int slot = Display3.selectedSlot;
            Reader.tag = 0;
            if (saveBlock.slotData == null) {
                saveBlock.slotData = Reader.openChunk(2);
                if (saveBlock.slotData == null) {
                    saveBlock.slotData = new byte[saveBlock.slotDataSize];
                }
            }
            // each game type writes its match at its own offset inside chunk 2
            switch (slot) {
                case 0:
                    Reader.tag = saveBlock.slotOffsets[0];
                    break;
                case 1:
                    switch (Display3.mode) {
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
            Innings innings = saveBlock.innings;
            Reader.writeByte(GameEngine.matchState);
            Reader.writeInt(Display3.sideChoice);
            Reader.writeInt(innings.scorecard.batterCount);
            Reader.writeInt(innings.scorecard.bowlerCount);
            if (innings.scorecard.batters != null) {
                for (int i = innings.scorecard.batterCount - 1; i >= 0; i--) {
                    int j = innings.scorecard.batterCount - 1 - i;
                    Reader.writeInt(innings.scorecard.batters[j].runs);
                    Reader.writeInt(innings.scorecard.batters[j].balls);
                    Reader.writeInt(innings.scorecard.batters[j].fours);
                    Reader.writeInt(innings.scorecard.batters[j].wickets);
                    Reader.writeInt(innings.scorecard.batters[j].maidens);
                    Reader.writeInt(innings.scorecard.batters[j].extras);
                }
            }
            if (innings.scorecard.bowlers != null) {
                for (int i = innings.scorecard.bowlerCount - 1; i >= 0; i--) {
                    int j = innings.scorecard.bowlerCount - 1 - i;
                    Reader.writeInt(innings.scorecard.bowlers[j].runs);
                    Reader.writeInt(innings.scorecard.bowlers[j].balls);
                    Reader.writeInt(innings.scorecard.bowlers[j].fours);
                    Reader.writeInt(innings.scorecard.bowlers[j].sixes);
                    Reader.writeInt(innings.scorecard.bowlers[j].wickets);
                    Reader.writeInt(innings.scorecard.bowlers[j].maidens);
                    Reader.writeInt(innings.scorecard.bowlers[j].extras);
                    Reader.writeInt(innings.scorecard.bowlers[j].dots);
                }
            }
            for (int i = innings.scorecard.bowlerCount - 1; i >= 0; i--) {
                int j = innings.scorecard.bowlerCount - 1 - i;
                Reader.writeInt(innings.scorecard.bowlerOrder[j]);
            }
            Reader.writeInt(innings.scorecard.totalRuns);
            Reader.writeInt(innings.scorecard.totalWickets);
            Reader.writeInt(innings.scorecard.totalBalls);
            Reader.writeInt(innings.scorecard.extras);
            Reader.writeInt(innings.scorecard.wides);
            Reader.writeInt(innings.scorecard.noBalls);
            Reader.writeInt(innings.scorecard.striker);
            Reader.writeInt(innings.scorecard.nonStriker);
            Reader.writeInt(innings.scorecard.currentBowler);
            for (int i = 15; i >= 0; i--) {
                Reader.writeInt(innings.battingOrder[i]);
            }
            Reader.writeInt(innings.runs);
            Reader.writeInt(innings.wickets);
            Reader.writeInt(innings.balls);
            Reader.writeInt(innings.overs);
            Reader.writeInt(innings.extras);
            Reader.writeInt(innings.target);
            Reader.writeInt(innings.striker);
            Reader.writeInt(innings.nonStriker);
            Reader.writeInt(innings.bowler);
            Reader.writeInt(innings.lastBowler);
            Reader.writeInt(innings.partnershipRuns);
            Reader.writeInt(innings.partnershipBalls);
            Reader.writeInt(innings.fours);
            Reader.writeInt(innings.sixes);
            Reader.writeInt(innings.wides);
            Reader.writeInt(innings.noBalls);
            Reader.writeInt(innings.byes);
            Reader.writeInt(innings.legByes);
            Reader.writeInt(innings.dots);
            Reader.writeInt(innings.lastRuns);
            Reader.writeInt(innings.lastWicketRuns);
            Reader.writeInt(innings.lastWicketBalls);
            Reader.writeInt(innings.requiredRate);
            Reader.writeInt(innings.currentRate);
            Reader.writeInt(innings.fieldSetting);
            Reader.writeInt(innings.bowlerType);
            Reader.writeInt(innings.bowlerSide);
            Reader.writeInt(innings.shotCount);
            Reader.writeInt(innings.deliveryCount);
            Reader.writeInt(innings.freeHits);
            Reader.writeInt(innings.reviews);
            Reader.writeInt(innings.powerplayOvers);
            Reader.writeInt(innings.ballsThisOver);
            for (int i = 0; i < MatchRules.maxBalls >> 1; i++) {
                Reader.writeInt(innings.overRuns[i]);
                Reader.writeInt(innings.overWickets[i]);
            }
            for (int i = 0; i < MatchRules.maxBalls; i++) {
                Reader.writeBoolean(innings.ballFlags[i]);
            }
            Reader.writeBoolean(innings.declared);
            Reader.writeBoolean(innings.followOn);
            Reader.writeBoolean(innings.freeHit);
            Reader.writeBoolean(innings.powerplay);
            Reader.writeBoolean(innings.superOver);
            Reader.writeBoolean(innings.allOut);
            Reader.writeBoolean(innings.finished);
            Reader.writeBoolean(innings.chasing);
            Reader.writeBoolean(innings.tied);
            if (slot != 0) {
                Reader.writeInt(saveBlock.meta.type);
                Reader.writeInt(saveBlock.meta.count);
                Reader.writeInt(saveBlock.meta.extent);
                Reader.writeInt(saveBlock.meta.cursor);
                if (saveBlock.meta.nodes != null && saveBlock.meta.count > 0) {
                    for (int i = saveBlock.meta.nodes.length - 1; i >= 0; i--) {
                        Reader.writeInt(saveBlock.meta.nodes[i].id);
                        Reader.writeInt(saveBlock.meta.nodes[i].kind);
                        Reader.writeInt(saveBlock.meta.nodes[i].posX);
                        Reader.writeInt(saveBlock.meta.nodes[i].posY);
                        Reader.writeInt(saveBlock.meta.nodes[i].targetX);
                        Reader.writeInt(saveBlock.meta.nodes[i].targetY);
                        Reader.writeInt(saveBlock.meta.nodes[i].speed);
                        Reader.writeInt(saveBlock.meta.nodes[i].timer);
                        Reader.writeInt(saveBlock.meta.nodes[i].state);
                    }
                }
            }
            Reader.writeChunk(2, Reader.buffer);
        }
    }

    final void restoreLayout(Ball ball, Context context) {
        stateBuffer.innings.load(ball, context);
    }

    final void restoreSnapshot(Ball ball, Context context) {
        stateBuffer.innings.load(ball, context);
    }

    final void resetLayout(Ball ball, Context context) {
        stateBuffer.innings.reset();
        stateBuffer.select(Display3.selectedSlot);
        stateBuffer.innings.store(ball, context);
    }

    final void loadBall(Ball ball, Context context, Meta meta) {
        stateBuffer.innings.load(ball, context);
        
        Meta targetMeta = stateBuffer.meta;
        Meta sourceMeta = meta;
        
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

    final void saveBall(Ball ball, Context context, Meta meta) {
        stateBuffer.innings.reset();
        stateBuffer.select(Display3.selectedSlot);
        stateBuffer.innings.store(ball, context);
        
        Meta targetMeta = meta;
        Meta sourceMeta = stateBuffer.meta;
        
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
