package unnamed;

public final class GameScreen extends unnamed.BaseScreen
{
    private CricketGame2 game;
    boolean active;
    public static boolean debugMode;
    public static boolean fastForward;
    int lastIndex;
    private byte mode;
    boolean busy;
    boolean alt;
    private boolean flashing;
    boolean flagO;
    short headerMode = -1;
    public static ListMenu renderer;
    static Game assets;
    public static CricketGame game2;
    public static SizedImage fontLarge;
    SizedImage bannerImage;
    private int sideChoice = -1;
    private boolean tieBreak;
    private SizedImage panelA;
    private SizedImage panelB;
    private SizedImage panelC;
    private SizedImage panelD;
    private SizedImage panelE;
    private int aiLevel = -1;
    private int aiRange = -1;
    boolean flagY = false;
    public static SizedImage backdrop2;
    int colCount;
    int counter;
    static Rect frame;
    long startTime;
    Sequencer board;
    private int phase = 1;
    int optionA = 2;
    int columnCount = 3;
    int marginLeft = 4;
    int maxItems = 5;
    boolean cheatUsed = false;
    Sequencer cellA;
    private Sequencer dragImage;
    int frameCount;
    Point marker;
    public static int lastMode;
    int lastStage;
    public static int currentMenu;
    int lastEvent;
    boolean finished;
    public static boolean autoMode;
    private boolean waiting;
    public ScoreboardScreen scoreBoard;
    public static boolean animating = true;
    private int scrollOffset = 0;
    private InputQueue input;
    public static boolean autoScroll = false;
    private int countA;
    private int countB;
    private boolean skipPrompt;
    private int bonusValue;
    private int bonusTier;
    private int bonusExtra;
    private int bonusRemainder;

    // Sets up the given menu state; some states chain into a follow-up state by looping.
    final void runState(int state, boolean force) {
        while (state != -1 && state >= 0 && state < renderer.stateCount) {
            if (state == 0 && (lastMode == 0 || lastMode == 10)) {
                return;
            }

            if (state != currentMenu) {
                lastEvent = currentMenu;
            }

            SoundController.currentChannel = -1;
            currentMenu = state;
            CricketGame2.clearPanel(CricketGame2.textPanel);
            CricketGame2.clearPanel(CricketGame2.scorePanel);
            renderer.setStyle(1);
            renderer.setSelection(0);
            ListMenu.setState((byte) 0);
            renderer.clearItems();
            if (force) {
                renderer.states[state].reset();
            }

            setAutoMode(true);
            renderer.setRows(5, false);
            if (state != 2 && state != 3 && state != 4 && state != 15 && state != 16) {
                CricketGame2.setSoftKeys(2);
            } else {
                CricketGame2.setSoftKeys(1);
            }

            switch (state) {
                case 0:
                    CricketGame2.gameVisible = false;
                    game.canvas.invalidate();
                    setAutoMode(true);
                    if (game2.inningsNumber() == 1) {
                        int[] itemIds = {};
                        int[] targetIds = {};
                        int removed = 0;
                        switch (lastMode) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                break;
                            default:
                                if (itemIds[1] != -1) {
                                    itemIds[1] = -1;
                                    targetIds[1] = -1;
                                    ++removed;
                                }

                                if (itemIds[2] != -1) {
                                    itemIds[2] = -1;
                                    targetIds[2] = -1;
                                    ++removed;
                                }

                                if (!finished && itemIds[4] != -1) {
                                    itemIds[4] = -1;
                                    targetIds[4] = -1;
                                    ++removed;
                                }

                                if (lastMode == 7 && (game2.innings.hasFlag(2048) || game2.innings.hasFlag(4096))) {
                                    if (itemIds[3] != -1) {
                                        itemIds[3] = -1;
                                        targetIds[3] = -1;
                                        ++removed;
                                    }
                                }
                                break;
                        }

                        if (CricketGame2.gameType == 2) {
                            if (itemIds[3] != -1) {
                                itemIds[3] = -1;
                                targetIds[3] = -1;
                                ++removed;
                            }

                            if (itemIds[4] != -1) {
                                itemIds[4] = -1;
                                targetIds[4] = -1;
                                ++removed;
                            }
                        }

                        if (game2.innings.lastOver && (assets.selectedIndex == -1 || assets.selectedIndex == assets.squad.captain)) {
                            if (itemIds[2] != -1) {
                                itemIds[2] = -1;
                                targetIds[2] = -1;
                                ++removed;
                            }
                        }

                        int length = itemIds.length;
                        renderer.resetLayout();
                        renderer.setRows(length - removed, false);
                        renderer.setup(state, itemIds, targetIds, 84, -1, length, -1, -1, -1, -1);
                        renderer.setItems(state, itemIds, length);
                        super.buttonBar.count = length;
                        super.buildButtons();

                        for (int slot = 0; slot < length; ++slot) {
                            super.drawSlot(slot, renderer.items[slot].x, renderer.items[slot].y, 230, 15, 27);
                        }

                        slotCount = length;
                        renderer.alignTo(renderer.getBounds().height);
                    } else {
                        int[] itemIds = {};
                        int[] targetIds = {};
                        int[] chaseItemIds = {};
                        int[] chaseTargetIds = {};
                        int minOvers = CricketGame2.totalOvers * 10 / 100;
                        int[] shownIds;
                        int[] shownTargets;
                        if (CricketGame2.matchFormat == 0 && CricketGame2.gameType == 1) {
                            if (game2.innings.overs >= minOvers
                                    && TurnState.sumSlots(game2.innings.targetSlots) + game2.innings.pendingRuns() > TurnState.sumSlots(game2.innings.scoreSlots)) {
                                shownIds = chaseItemIds;
                                shownTargets = chaseTargetIds;
                            } else {
                                shownIds = itemIds;
                                shownTargets = targetIds;
                            }
                        } else {
                            shownIds = itemIds;
                            shownTargets = targetIds;
                        }

                        int removed = 0;
                        if (!finished && shownIds[2] != -1) {
                            shownIds[2] = -1;
                            shownTargets[2] = -1;
                            ++removed;
                        }

                        if (lastMode == 7 && (game2.innings.hasFlag(2048) || game2.innings.hasFlag(4096))) {
                            if (shownIds[1] != -1) {
                                shownIds[1] = -1;
                                shownTargets[1] = -1;
                                ++removed;
                            }
                        }

                        if (CricketGame2.gameType == 2) {
                            if (shownIds[1] != -1) {
                                shownIds[1] = -1;
                                shownTargets[1] = -1;
                                ++removed;
                            }

                            if (shownIds[2] != -1) {
                                shownIds[2] = -1;
                                shownTargets[2] = -1;
                                ++removed;
                            }
                        }

                        int length = shownIds.length;
                        renderer.setRows(length - removed, false);
                        renderer.setup(state, shownIds, shownTargets, 84, -1, length, -1, -1, -1, -1);
                        renderer.setItems(state, shownIds, length);
                        super.buttonBar.count = length;
                        super.buildButtons();

                        for (int slot = 0; slot < length; ++slot) {
                            super.drawSlot(slot, renderer.items[slot].x, renderer.items[slot].y, 230, 15, 27);
                        }

                        slotCount = length;
                        renderer.alignTo(renderer.getBounds().height);
                    }

                    scoreBoard.refresh();
                    return;
                case 1: {
                    this.flagO = false;
                    byte[][] labels = new byte[assets.squad.size - 1][];
                    int limit = (CricketGame2.totalOvers << 1) / 10;
                    if (CricketGame2.matchFormat == 0 && CricketGame2.gameType == 1) {
                        limit = CricketGame2.challengeTarget >> 1;
                    }

                    int count = 0;

                    for (int pos = assets.squad.size - 1; pos >= 0; --pos) {
                        int slot = assets.squad.size - 1 - pos;
                        if (assets.squad.batsmen[slot].playerId != -1 && slot != assets.squad.current
                                && assets.squad.batsmen[slot].score / game2.innings.overLength < limit) {
                            String suffix;
                            if (CricketGame2.teams.sides[0].players[assets.squad.batsmen[slot].playerId].hasFlag(16)) {
                                suffix = "";
                            } else {
                                suffix = "";
                            }

                            if (CricketGame2.teams.sides[0].players[assets.squad.batsmen[slot].playerId].hasFlag(256)) {
                                suffix = suffix + "";
                            } else if (CricketGame2.teams.sides[0].players[assets.squad.batsmen[slot].playerId].hasFlag(128)) {
                                suffix = suffix + "";
                            } else if (CricketGame2.teams.sides[0].players[assets.squad.batsmen[slot].playerId].hasFlag(512)) {
                                suffix = suffix + "";
                            } else if (CricketGame2.teams.sides[0].players[assets.squad.batsmen[slot].playerId].hasFlag(1024)) {
                                suffix = suffix + "";
                            }

                            byte[] suffixBytes = suffix.getBytes();
                            labels[count] = new byte[CricketGame2.teams.sides[0].players[assets.squad.batsmen[slot].playerId].name.length
                                    + suffixBytes.length];
                            CricketGame2.copyBytes(labels[count], CricketGame2.teams.sides[0].players[assets.squad.batsmen[slot].playerId].name, 0);
                            int offset = 0 + CricketGame2.teams.sides[0].players[assets.squad.batsmen[slot].playerId].name.length;
                            CricketGame2.copyBytes(labels[count++], suffixBytes, offset);
                        }
                    }

                    int rows = count;
                    renderer.setRows(rows, false);
                    renderer.setup(state, null, null, 91, -1, rows, 9, -1, -1, -1);
                    renderer.setItems(state, null, rows);
                    super.buttonBar.count = rows;
                    super.buildButtons();

                    for (int slot = 0; slot < rows; ++slot) {
                        super.drawSlot(slot, renderer.items[slot].x, renderer.items[slot].y, 230, 15, 27);
                    }

                    slotCount = rows;
                    renderer.setLabels(labels);
                    return;
                }
                case 2: {
                    backdrop2.load(47104);
                    CricketGame2.overlayVisible = false;
                    this.flagO = false;
                    CricketGame2.softKeyBar.setVisible(false);
                    ListMenu.setState((byte) 3);
                    int leftTarget = -1;
                    int rightTarget = -1;
                    int leftLabel = -1;
                    int rightLabel = -1;
                    if (this.flagO) {
                        leftTarget = 20;
                        leftLabel = 2;
                    } else if (lastEvent == 8) {
                        rightTarget = 8;
                        rightLabel = 6;
                    } else {
                        ScoreboardScreen.cachedEntries.removeAllElements();
                        leftTarget = 3;
                        leftLabel = 2;
                    }

                    this.countA = 0;
                    renderer.setup(state, null, null, 86, -2, 0, leftTarget, rightTarget, leftLabel, rightLabel);
                    layoutButtons();
                    return;
                }
                case 3: {
                    backdrop2.load(47104);
                    CricketGame2.overlayVisible = false;
                    this.flagO = false;
                    CricketGame2.softKeyBar.setVisible(false);
                    if (this.lastStage == 8) {
                        this.flagO = false;
                    }

                    ListMenu.setState((byte) 3);
                    int leftTarget = -1;
                    int rightTarget = -1;
                    int leftLabel = -1;
                    int rightLabel = -1;
                    if (this.flagO) {
                        leftTarget = 20;
                        leftLabel = 2;
                    } else if (lastEvent == 8) {
                        rightTarget = 8;
                        rightLabel = 6;
                    } else if (lastEvent == 2) {
                        leftTarget = 4;
                        leftLabel = 2;
                    }

                    this.countA = 0;
                    renderer.setup(state, null, null, 87, -2, 0, leftTarget, rightTarget, leftLabel, rightLabel);
                    layoutButtons();
                    return;
                }
                case 4: {
                    backdrop2.load(47104);
                    this.flagO = false;
                    CricketGame2.softKeyBar.setVisible(false);
                    ListMenu.setState((byte) 3);
                    if (this.lastStage == 8) {
                        this.flagO = false;
                    }

                    int leftTarget = -1;
                    int rightTarget = -1;
                    int leftLabel = -1;
                    int rightLabel = -1;
                    if (this.flagO) {
                        leftTarget = 20;
                        leftLabel = 2;
                    } else if (lastEvent == 8) {
                        rightTarget = 8;
                        rightLabel = 6;
                    } else if (lastEvent == 3) {
                        if (game2.innings.hasFlag(4096)) {
                            leftTarget = 12;
                        } else {
                            leftTarget = 9;
                        }

                        leftLabel = 2;
                    }

                    this.countA = 0;
                    renderer.setup(state, null, null, 88, -2, 0, leftTarget, rightTarget, leftLabel, rightLabel);
                    layoutButtons();
                    return;
                }
                case 5: {
                    int[] itemIds = new int[]{241, 242, 243, 244, 245, 246};
                    int length = itemIds.length;
                    if (CricketGame2.gameType != 2 || (CricketGame2.matchFormat != 0 && CricketGame2.gameType == 1)) {
                        if (Level.id != 4) {
                            itemIds[0] = -1;
                            itemIds[1] = -1;
                            itemIds[2] = -1;
                        }
                    }

                    renderer.resetLayout();
                    if (CricketGame2.gameType == 2) {
                        Rect bounds = renderer.getBounds();
                        Rect resized = bounds;
                        bounds.y -= CricketGame2.softKeyHeight();
                        resized.height += CricketGame2.softKeyHeight();
                        renderer.setBounds(resized);
                        renderer.setItems(state, itemIds, length);
                        renderer.alignTo(renderer.getBounds().height);
                    }
                    renderer.setSelection(1);
                    renderer.setup(state, itemIds, null, 89, -1, length, 0, 0, 1, 6);
                    layoutButtons();
                    int level = renderer.entries[renderer.states[currentMenu].selected].id - 241;
                    game2.settings.setLevel(level);
                    game2.applySettings();
                    return;
                }
                case 6: {
                    if (fastForward) {
                        CricketGame2.pauseItemSpeed = 52;
                    } else {
                        CricketGame2.pauseItemSpeed = 53;
                    }

                    int[] itemIds = new int[]{CricketGame2.pauseItemResume, CricketGame2.pauseItemSound, CricketGame2.pauseItemExtra, CricketGame2.pauseItemSpeed};
                    int length = itemIds.length;
                    if (!GameScreen2.ready) {
                        itemIds[2] = -1;
                        --length;
                    }

                    if (game2.innings.bowlingTeam == CricketGame2.playerTeam) {
                        itemIds[3] = -1;
                        --length;
                    }

                    renderer.resetLayout();
                    renderer.setRows(length, false);
                    renderer.setup(state, itemIds, null, 74, -1, length, 6, 0, -1, 6);
                    renderer.setItems(state, itemIds, length);
                    super.buttonBar.count = length + 1;
                    super.buildButtons();

                    for (int slot = 0; slot < length; ++slot) {
                        super.drawSlot(slot, renderer.items[slot].x, renderer.items[slot].y, 230, 15, 27);
                    }

                    slotCount = length;
                    super.drawButton(CricketGame2.screenWidth - 75, CricketGame2.screenHeight - 30, 75, 30, 29);
                    return;
                }
                case 7: {
                    CricketGame2.softKeyBar.setVisible(false);
                    int backTarget = 0;
                    if (lastEvent != -1) {
                        backTarget = lastEvent;
                    }

                    byte[] text;
                    super.sendPacket(text = CricketGame2.texts[124].getBytes(), false, 162);
                    renderer.resetLayout();
                    renderer.textArea.y -= 20;
                    renderer.setText(text, 2);
                    renderer.setup(state, null, null, 90, -2, 0, 10, backTarget, 3, 4);
                    super.buildButtons();
                    super.drawButton(0, CricketGame2.screenHeight - 30, 75, 30, 27);
                    super.drawButton(CricketGame2.screenWidth - 75, CricketGame2.screenHeight - 30, 75, 30, 29);
                    return;
                }
                case 8: {
                    this.flagO = false;
                    int[] itemIds = new int[]{31, 32, 33, 248};
                    int[] targetIds = new int[]{2, 3, 4, 23};
                    int length = itemIds.length;
                    renderer.resetLayout();
                    renderer.setRows(length, false);
                    scoreBoard.prepare();
                    renderer.setup(state, itemIds, targetIds, 85, -1, length, -1, 0, -1, 6);
                    renderer.setItems(state, itemIds, length);
                    super.buttonBar.count = length + 1;
                    super.buildButtons();

                    for (int slot = 0; slot < length; ++slot) {
                        super.drawSlot(slot, renderer.items[slot].x, renderer.items[slot].y, 230, 15, 27);
                    }

                    slotCount = length;
                    super.drawButton(CricketGame2.screenWidth - 75, CricketGame2.screenHeight - 30, 75, 30, 29);
                    renderer.alignTo(renderer.getBounds().height);
                    return;
                }
                case 9:
                    renderer.setup(state, null, null, -1, -1, 0, -1, -1, -1, -1);
                    setAutoMode(false);
                    CricketGame2.popup.close();
                    CricketGame2.softKeyBar.setBounds(CricketGame2.screenHeight - CricketGame2.softKeyHeight(), CricketGame2.screenWidth, CricketGame2.softKeyHeight());
                    CricketGame2.softKeyBar.setVisible(true);
                    if (lastEvent == 0) {
                        lastEvent = -1;
                        currentMenu = -1;
                        return;
                    }

                    if (lastEvent == 17) {
                        lastEvent = -1;
                        currentMenu = -1;
                        this.resetSelection();
                        if (!game2.innings.finished) {
                            if (game2.innings.overs != 0 || game2.innings.balls != 0 || game2.innings.runs != 0) {
                                this.setMode(1);
                                return;
                            }

                            if (game2.innings.battingTeam == CricketGame2.playerTeam) {
                                colCount = 0;
                            } else {
                                colCount = 4;
                            }

                            counter = 0;
                            this.setMode(10);
                            startMode(game2.innings.battingTeam, game2.innings.bowlingTeam);
                            return;
                        }
                        break;
                    }

                    if (lastEvent != 21) {
                        if (lastEvent != 29 && lastEvent != 31 && lastEvent != 27 && lastEvent != 28) {
                            lastEvent = -1;
                            currentMenu = -1;
                            this.setMode(0);
                            return;
                        }

                        lastEvent = -1;
                        currentMenu = -1;
                        this.setMode(8);
                        return;
                    }

                    lastEvent = -1;
                    currentMenu = -1;
                    this.setMode(8);
                    return;
                case 10:
                    if (panelA != null) {
                        panelA.release();
                        panelA = null;
                    }

                    if (panelB != null) {
                        panelB.release();
                        panelB = null;
                    }

                    lastEvent = -1;
                    currentMenu = -1;
                    renderer.setup(state, null, null, -1, -1, 0, -1, -1, -1, -1);
                    CricketGame2.popup.close();
                    CricketGame2.roundIndex = 0;
                    this.resetSelection();
                    CricketGame2.tournament.reset();
                    GameScreen2.showLoading = true;
                    GameScreen2.loadStage = 2;
                    game.canvas.invalidate();
                    currentMenu = 10;
                    return;
                case 11:
                    if (CricketGame2.helpTexts == null) {
                        CricketGame2.helpTexts = new String[CricketGame2.countStrings(43008)];
                        CricketGame2.loadStrings(43008, CricketGame2.helpTexts);
                    }

                    super.sendPacket(CricketGame2.helpTexts[1].getBytes(), true, 136);
                    renderer.resetLayout();
                    renderer.setup(state, null, null, 75, -2, 0, -1, 0, -1, 6);
                    layoutButtons();
                    return;
                case 12: {
                    game2.pitch.reset();
                    game2.stumps.reset();
                    game2.resetLayer(2);
                    game2.resetLayer(1);
                    game2.resetLayer(0);
                    game2.resetLayer(4);

                    int nextState = -1;
                    if (CricketGame2.gameType == 0) {
                        nextState = 10;
                    } else if (CricketGame2.gameType == 1) {
                        if (CricketGame2.tournament.getStage() == 3) {
                            CricketGame2.tournament.setStage(3);
                            nextState = 13;
                        } else {
                            nextState = 32;
                            CricketGame2.opponentTeam = CricketGame2.tournament.nextOpponent();
                            if (CricketGame2.tournament.isComplete()) {
                                CricketGame2.tournament.setStage(3);
                                nextState = 13;
                            }
                        }
                    }

                    int side;
                    if (assets.matchAwardTeam == CricketGame2.playerTeam) {
                        side = 0;
                    } else {
                        side = 1;
                    }

                    byte[] text;
                    CricketGame2.fillBlank(text = new byte[5
                            + CricketGame2.texts[207 + assets.matchAwardTeam].length()
                            + CricketGame2.teams.sides[side].players[assets.matchAwardPlayer].name.length]);
                    CricketGame2.copyBytes(text, CricketGame2.teams.sides[side].players[assets.matchAwardPlayer].name, 0);
                    int offset = 0 + CricketGame2.teams.sides[side].players[assets.matchAwardPlayer].name.length;
                    text[offset++] = 32;
                    text[offset++] = 40;
                    text[offset++] = 32;
                    CricketGame2.copyBytes(text, CricketGame2.texts[207 + assets.matchAwardTeam].getBytes(), offset);
                    int end = offset + CricketGame2.texts[207 + assets.matchAwardTeam].length();
                    text[end++] = 32;
                    text[end] = 41;
                    renderer.resetLayout();
                    super.sendPacket(text, false, 162);
                    renderer.setText(text, CricketGame2.textPanel.lineHeight(ListMenu.font));
                    renderer.setup(state, null, null, 92, -2, 0, nextState, -1, 2, -1);
                    super.buildButtons();
                    super.drawButton(0, CricketGame2.screenHeight - 30, 75, 30, 27);
                    if (CricketGame2.opponentTeam != -1) {
                        CricketGame2.teams.loadSide(1, CricketGame2.opponentTeam);
                    }

                    if (CricketGame2.quickMatch) {
                        force = true;
                        state = nextState;
                        continue;
                    }
                    break;
                }
                case 13: {
                    game2.pitch.reset();
                    game2.stumps.reset();
                    game2.resetLayer(2);
                    game2.resetLayer(1);
                    game2.resetLayer(0);
                    game2.resetLayer(4);
                    if (force) {
                        if (CricketGame2.opponentTeam == -1) {
                            if (CricketGame2.playerTeam == 0) {
                                CricketGame2.opponentTeam = 1;
                            } else if (CricketGame2.playerTeam == 1) {
                                CricketGame2.opponentTeam = 0;
                            }
                        }

                        assets.seriesAwardTeam = CricketGame2.opponentTeam;
                        assets.seriesAwardPlayer = CricketGame2.random(11);
                    }

                    int side;
                    if (assets.seriesAwardTeam == CricketGame2.playerTeam) {
                        side = 0;
                    } else {
                        side = 1;
                    }

                    byte[] text;
                    CricketGame2.fillBlank(text = new byte[5
                            + CricketGame2.texts[207 + assets.seriesAwardTeam].length()
                            + CricketGame2.teams.sides[side].players[assets.seriesAwardPlayer].name.length]);
                    CricketGame2.copyBytes(text, CricketGame2.teams.sides[side].players[assets.seriesAwardPlayer].name, 0);
                    int offset = 0 + CricketGame2.teams.sides[side].players[assets.seriesAwardPlayer].name.length;
                    text[offset++] = 32;
                    text[offset++] = 40;
                    text[offset++] = 32;
                    CricketGame2.copyBytes(text, CricketGame2.texts[207 + assets.seriesAwardTeam].getBytes(), offset);
                    int end = offset + CricketGame2.texts[207 + assets.seriesAwardTeam].length();
                    text[end++] = 32;
                    text[end] = 41;
                    renderer.resetLayout();
                    super.sendPacket(text, false, 162);
                    renderer.setText(text, CricketGame2.textPanel.lineHeight(ListMenu.font));
                    renderer.setup(state, null, null, 96, -2, 0, 32, -1, 2, -1);
                    super.buildButtons();
                    super.drawButton(0, CricketGame2.screenHeight - 30, 75, 30, 27);
                    return;
                }
                case 14: {
                    backdrop2.load(47104);
                    autoMode = false;
                    this.tieBreak = false;
                    int playerPoints = 0;
                    int opponentPoints = 0;

                    for (int i = 0; i < CricketGame2.tournament.matchCount; ++i) {
                        switch (CricketGame2.tournament.matches[i].result) {
                            case 0:
                                opponentPoints += 2;
                                break;
                            case 1:
                                if (CricketGame2.matchFormat == 2 && CricketGame2.gameType == 1) {
                                    playerPoints += 2;
                                } else {
                                    ++opponentPoints;
                                    ++playerPoints;
                                }
                                break;
                            case 2:
                                playerPoints += 2;
                                break;
                            default:
                                break;
                        }
                    }

                    int winner;
                    if (playerPoints > opponentPoints) {
                        winner = CricketGame2.playerTeam;
                    } else {
                        winner = CricketGame2.opponentTeam;
                    }

                    if (this.panelA == null) {
                        this.panelA = new SizedImage();
                    }

                    if (this.panelB == null) {
                        this.panelB = new SizedImage();
                    }

                    if (playerPoints == opponentPoints) {
                        if (CricketGame2.matchFormat == 0 && CricketGame2.gameType == 1) {
                            if (CricketGame2.playerTeam == 0) {
                                winner = 1;
                                this.tieBreak = true;
                            } else {
                                winner = 1;
                            }
                        } else {
                            winner = 3;
                        }
                    }

                    this.sideChoice = winner;
                    if (CricketGame2.matchFormat == 0) {
                        this.panelA.load(50176);
                        if (this.sideChoice == 1) {
                            this.panelB.load(53248);
                        } else if (this.sideChoice == 0) {
                            this.panelB.load(52224);
                        }
                    } else {
                        this.panelA.load(51200);
                        if (this.sideChoice == 1) {
                            this.panelB.load(53248);
                        } else if (this.sideChoice == 0) {
                            this.panelB.load(52224);
                        }
                    }

                    renderer.setup(state, null, null, 97, -2, 0, 10, -1, 2, -1);
                    super.buildButtons();
                    super.drawButton(0, CricketGame2.screenHeight - 30, 75, 30, 27);
                    this.refreshPanels();
                    return;
                }
                case 15: {
                    ScoreboardScreen.cachedEntries.removeAllElements();
                    game2.innings.reset();
                    game2.pitch.reset();
                    game2.pitch.view.setBounds(0, 0, game2.pitch.extent.x, game2.pitch.extent.y + 37);
                    game2.stumps.reset();
                    game2.stumps.left.place(0, game2.pitch.origin.x + game2.stumps.leftOffset.x, game2.pitch.origin.y + game2.stumps.leftOffset.y + 37, (byte) 8);
                    game2.stumps.right.place(1, game2.pitch.origin.x + game2.stumps.rightOffset.x, game2.pitch.origin.y + game2.stumps.rightOffset.y + 37, (byte) 8);
                    if (CricketGame2.pitchType != 2 && CricketGame2.pitchType != 0) {
                        fontLarge.load(27650);
                    } else {
                        fontLarge.load(27649);
                    }

                    if (CricketGame2.gameType == 1 && CricketGame2.quickMatch) {
                        force = true;
                        state = 12;
                        continue;
                    }

                    int length = new int[]{46, 47}.length;
                    renderer.resetLayout();
                    renderer.setRows(length, true);
                    renderer.setup(state, null, null, 80, -1, length, 16, -1, -1, -1);
                    renderer.setItems(state, null, length);
                    CricketGame2.attachPanel(CricketGame2.textPanel, renderer.textLines, 0);
                    layoutButtons();
                    int spriteWidth = game2.innings.batsmanSprite.frameBounds(0, 0).width;
                    int spriteHeight = game2.innings.batsmanSprite.frameBounds(0, 0).height;
                    int spriteX = CricketGame2.screenWidth - spriteWidth >> 1;
                    int spriteY = game2.stumps.area.y - game2.stumps.area.height - (spriteHeight >> 1);
                    game2.innings.batsmanSprite.setPosition(0, spriteX, spriteY);
                    int boardHeight = board.frameBounds(0, 0).height;
                    int leftX = spriteX - board.frameBounds(0, 0).width - CricketGame2.random(10);
                    int leftY = spriteY - (boardHeight >> 1) - CricketGame2.random(10);
                    int rightX = spriteX + spriteWidth + CricketGame2.randomRange(-10, 10);
                    int rightY = leftY - CricketGame2.randomRange(-10, 10);
                    int centerX = CricketGame2.screenWidth - board.frameBounds(marginLeft, 0).width >> 1;
                    int centerY = CricketGame2.screenHeight - board.frameBounds(marginLeft, 0).height - renderer.getBounds().height >> 1;
                    if (CricketGame2.screenHeight > 300) {
                        centerY -= 31;
                    }

                    this.board.setFramePosition(0, 0, leftX, leftY);
                    this.board.setFramePosition(this.phase, 0, rightX, rightY);
                    this.board.setFramePosition(this.optionA, 0, leftX, leftY);
                    this.board.setFramePosition(this.columnCount, 0, rightX, rightY);
                    this.board.setFramePosition(this.marginLeft, 0, centerX, centerY);
                    this.board.setFramePosition(this.maxItems, 0, centerX, centerY);
                    this.board.setVisible(false);
                    this.board.setLooping(true);
                    this.cheatUsed = false;
                    this.cheatUsed = false;
                    return;
                }
                case 16: {
                    this.cheatUsed = false;
                    if (force) {
                        CricketGame2.battingTeam = -1;
                        CricketGame2.bowlingTeam = -1;
                        this.alt = false;
                        switch (CricketGame2.random(79) % 8) {
                            case 0:
                            case 2:
                            case 4:
                            case 6:
                                this.alt = true;
                                if (GameScreen2.debugMode) {
                                    GameScreen2.getInstance().refresh();
                                }
                                break;
                            default:
                                this.alt = false;
                                break;
                        }
                    }

                    int length = new int[]{48, 49}.length;
                    if (this.alt) {
                        renderer.resetLayout();
                        renderer.setRows(length, true);
                        renderer.setup(state, null, null, 81, -1, length, 17, -1, -1, -1);
                        renderer.setItems(state, null, length);
                        CricketGame2.setPanelStyle(CricketGame2.textPanel, 4);
                        layoutButtons();
                        return;
                    }

                    if (force) {
                        this.flashing = false;
                        switch (CricketGame2.random(79) % 8) {
                            case 0:
                            case 2:
                            case 4:
                            case 6:
                                this.flashing = true;
                                break;
                            default:
                                this.flashing = false;
                                break;
                        }
                    }

                    int textId;
                    if (this.flashing) {
                        textId = 166;
                        CricketGame2.battingTeam = CricketGame2.opponentTeam;
                        CricketGame2.bowlingTeam = CricketGame2.playerTeam;
                    } else {
                        textId = 167;
                        CricketGame2.battingTeam = CricketGame2.playerTeam;
                        CricketGame2.bowlingTeam = CricketGame2.opponentTeam;
                    }

                    game2.innings.setBattingTeam(CricketGame2.battingTeam);
                    game2.innings.setBowlingTeam(CricketGame2.bowlingTeam);
                    byte[] text = new StringBuffer(String.valueOf(CricketGame2.texts[207 + CricketGame2.opponentTeam])).append(" ").
                            append(CricketGame2.texts[textId]).toString().getBytes();
                    renderer.resetLayout();
                    renderer.setRows(length, true);
                    super.sendPacket(text, false, 162);
                    CricketGame2.setPanelStyle(CricketGame2.textPanel, 4);
                    renderer.setup(state, null, null, 82, -2, 0, 17, -1, 2, -1);
                    layoutButtons();
                    return;
                }
                case 17: {
                    int playerName = CricketGame2.playerTeam + 207;
                    int opponentName = CricketGame2.opponentTeam + 207;
                    byte[] text = new StringBuffer(String.valueOf(CricketGame2.texts[playerName])).append("").
                            append(CricketGame2.texts[opponentName]).toString().getBytes();
                    renderer.setHeader(CricketGame2.headerImage);
                    ListMenu.setState((byte) 2);
                    super.sendPacket(text, false, 162);
                    int nextState = 9;
                    if (CricketGame2.gameType == 1 && CricketGame2.quickMatch) {
                        nextState = 12;
                    }

                    renderer.setup(state, null, null, -1, -2, 0, nextState, -1, 2, -1);
                    renderer.show();
                    renderer.resetCursor();
                    renderer.setStyle(2);
                    CricketGame2.clearScreen(CricketGame2.scorePanel.graphics);
                    CricketGame2.drawHeader(CricketGame2.scorePanel.graphics, CricketGame2.headerImage);
                    this.waiting = false;
                    game2.start();
                    game2.play(game2.tracks[0], 7);
                    startMode(CricketGame2.battingTeam, CricketGame2.bowlingTeam);
                    this.panelC = null;
                    this.panelD = null;
                    this.aiLevel = CricketGame2.randomRange(0, 1);
                    this.aiRange = CricketGame2.randomRange(21, 39);
                    this.scrollOffset = CricketGame2.randomRange(0, 4);
                    if (this.panelC == null) {
                        this.panelC = new SizedImage();
                        if (this.aiLevel == 0) {
                            this.panelC.load(23553);
                        } else if (this.aiLevel == 1) {
                            this.panelC.load(23554);
                        }
                    }

                    if (this.panelD == null) {
                        this.panelD = new SizedImage();
                        if (this.aiLevel == 0) {
                            this.panelD.load(23555);
                        } else if (this.aiLevel == 1) {
                            this.panelD.load(23556);
                        }
                    }

                    if (this.panelE == null) {
                        this.panelE = new SizedImage();
                        this.panelE.load(23552);
                    }
                    layoutButtons();
                    return;
                }
                case 19:
                    if (CricketGame2.tournament.isComplete() && CricketGame2.tournament.getStage() != 3) {
                        CricketGame2.tournament.setStage(3);
                    }

                    CricketGame2.teams.loadSide(1, CricketGame2.opponentTeam);
                    renderer.setup(state, null, null, -1, -1, 0, 12, -1, 2, -1);
                    return;
                case 20: {
                    game2.pitch.reset();
                    game2.stumps.reset();
                    game2.resetLayer(2);
                    game2.resetLayer(1);
                    game2.resetLayer(0);
                    game2.resetLayer(4);
                    CricketGame2.softKeyBar.setVisible(false);
                    int leftLabel = 3;
                    int rightLabel = 4;
                    int textId = 125;
                    int leftTarget = 20;
                    int rightTarget;
                    if (!busy) {
                        if (game2.innings.hasFlag(2048)) {
                            rightTarget = 2;
                        } else if (game2.inningsNumber() == 1) {
                            rightTarget = 1;
                        } else {
                            rightTarget = 9;
                        }
                    } else {
                        textId = 126;
                        leftLabel = -1;
                        rightLabel = -1;
                        rightTarget = -1;
                        if (game2.innings.hasFlag(2048)) {
                            leftTarget = 2;
                        } else if (game2.inningsNumber() == 1) {
                            leftTarget = 1;
                        } else {
                            leftTarget = 9;
                        }
                    }

                    byte[] text;
                    super.sendPacket(text = CricketGame2.texts[textId].getBytes(), false, 162);
                    renderer.resetLayout();
                    renderer.setText(text, 3);
                    renderer.setup(state, null, null, 107, -2, 0, leftTarget, rightTarget, leftLabel, rightLabel);
                    layoutButtons();
                    return;
                }
                case 21: {
                    clearPayloadState();
                    byte[] styleBytes = null;
                    byte[] nameBytes = null;
                    int playerId = -1;
                    int bowler;
                    if ((bowler = game2.innings.currentBowler()) == -1) {
                        bowler = this.lastIndex;
                    }

                    if (bowler != -1) {
                        if (assets.squad.bowlers[bowler].overs == 0) {
                            this.dragImage.setVisible(true);
                            this.dragImage.setLooping(true);
                        }

                        playerId = assets.squad.bowlers[bowler].playerId;
                    }

                    int side;
                    if (game2.innings.battingTeam == CricketGame2.playerTeam) {
                        side = 0;
                    } else {
                        side = 1;
                    }

                    if (playerId != -1) {
                        CricketGame2.fillBlank(styleBytes = new StringBuffer(String.valueOf(CricketGame2.texts[assets.squad.bowlers[bowler].styleText])).append("").
                                toString().getBytes());
                        CricketGame2.copyBytes(styleBytes, new StringBuffer(String.valueOf(CricketGame2.texts[assets.squad.bowlers[bowler].styleText])).
                                append("").toString().getBytes(), 0);
                        CricketGame2.fillBlank(nameBytes = new byte[CricketGame2.teams.sides[side].players[playerId].name.length]);
                        CricketGame2.copyBytes(nameBytes, CricketGame2.teams.sides[side].players[playerId].name, 0);
                    }

                    char fullWidth;
                    char pad1 = (char) ((fullWidth = (char) CricketGame2.textPanel.stringWidth("WWWW".getBytes(), ListMenu.font))
                            - CricketGame2.textPanel.stringWidth("".getBytes(), ListMenu.font));
                    char pad2 = (char) (fullWidth - CricketGame2.textPanel.stringWidth("".getBytes(), ListMenu.font));
                    char pad3 = (char) (fullWidth - CricketGame2.textPanel.stringWidth("".getBytes(), ListMenu.font));
                    char pad4 = (char) (fullWidth - CricketGame2.textPanel.stringWidth("".getBytes(), ListMenu.font));
                    byte[] headerBytes = (new StringBuffer("")).append(pad1).append("").
                            append("").append(pad2).append("").append("").
                            append(pad3).append("").append("").append(pad4).append("").append("").
                            append('\n').toString().getBytes();
                    byte[] statsBytes = null;
                    if (bowler != -1) {
                        char oversPad = (char) (fullWidth - CricketGame2.textPanel.stringWidth((new StringBuffer()).append(assets.squad.bowlers[bowler].overs).
                                toString().getBytes(), 0));
                        char maidensPad = (char) (fullWidth - CricketGame2.textPanel.stringWidth((new StringBuffer()).append(assets.squad.bowlers[bowler].maidens).
                                toString().getBytes(), 0));
                        char runsPad = (char) (fullWidth - CricketGame2.textPanel.stringWidth((new StringBuffer()).append(assets.squad.bowlers[bowler].runs).
                                toString().getBytes(), 0));
                        char wicketsPad = (char) (fullWidth - CricketGame2.textPanel.stringWidth((new StringBuffer()).append(assets.squad.bowlers[bowler].wickets).
                                toString().getBytes(), 0));
                        statsBytes = new StringBuffer(String.valueOf(assets.squad.bowlers[bowler].overs)).append("").
                                append(oversPad).append("").append(assets.squad.bowlers[bowler].maidens).append("").append(maidensPad).append("").
                                append(assets.squad.bowlers[bowler].runs).append("").append(runsPad).append("").
                                append(assets.squad.bowlers[bowler].wickets).append("").
                                append(wicketsPad).append("").toString().getBytes();
                    }

                    byte[] text;
                    CricketGame2.fillBlank(text = new byte[styleBytes.length + headerBytes.length + statsBytes.length + 1]);
                    CricketGame2.copyBytes(text, headerBytes, 0);
                    int offset = 0 + headerBytes.length;
                    CricketGame2.copyBytes(text, styleBytes, offset);
                    CricketGame2.copyBytes(text, statsBytes, offset + styleBytes.length);
                    renderer.resetLayout();
                    renderer.setText(text, 2);
                    super.sendPacket(text, false, 8);
                    renderer.setup(state, null, null, -2, -2, 0, 9, -1, 2, -1);
                    renderer.setIcon(nameBytes, state);
                    super.buildButtons();
                    super.drawButton(0, CricketGame2.screenHeight - 30, 75, 30, 27);
                    return;
                }
                case 23: {
                    backdrop2.load(47104);
                    if (this.lastStage == 8) {
                        this.flagO = false;
                    }

                    int rightTarget = 8;
                    int leftTarget = -1;
                    if (this.flagO) {
                        rightTarget = -1;
                        leftTarget = 20;
                        scoreBoard.prepare();
                    }

                    renderer.setup(state, null, null, 248, -2, 0, leftTarget, rightTarget, -1, 6);
                    layoutButtons();
                    break;
                }
                case 26: {
                    int[] itemIds = new int[]{172, 173, 174};
                    int[] targetIds = new int[]{27, 28, 29};
                    int length = itemIds.length;
                    renderer.resetLayout();
                    renderer.setRows(length, false);
                    renderer.setup(state, itemIds, targetIds, 110, -1, length, -1, 0, -1, 6);
                    renderer.setItems(state, itemIds, length);
                    super.buttonBar.count = length + 1;
                    super.buildButtons();

                    for (int slot = 0; slot < length; ++slot) {
                        super.drawSlot(slot, renderer.items[slot].x, renderer.items[slot].y, 230, 15, 27);
                    }

                    slotCount = length;
                    super.drawButton(CricketGame2.screenWidth - 75, CricketGame2.screenHeight - 30, 75, 30, 29);
                    int[] bonusTable = {};
                    int pick = CricketGame2.randomRange(0, 9);
                    this.bonusRemainder = 0;
                    this.bonusExtra = 0;
                    if (game2.innings.wickets > 5) {
                        this.bonusTier = CricketGame2.randomRange(game2.innings.wickets, 13);
                    } else {
                        this.bonusTier = CricketGame2.randomRange(6, 13);
                    }

                    if (this.bonusTier > 10) {
                        this.bonusTier = 10;
                    }

                    if (CricketGame2.matchFormat == 0 && this.bonusTier < 10) {
                        this.bonusRemainder = 10 - this.bonusTier;
                        this.bonusExtra = CricketGame2.totalOvers * this.bonusRemainder / this.bonusTier;
                    }

                    this.bonusValue = bonusTable[pick];
                    if (CricketGame2.gameType == 1) {
                        if (CricketGame2.matchFormat == 1) {
                            this.bonusValue += 2;
                            return;
                        }

                        if (CricketGame2.matchFormat == 2) {
                            this.bonusValue += 3;
                            return;
                        }
                    } else if (CricketGame2.gameType == 0) {
                        this.bonusValue += 2;
                        return;
                    }
                    break;
                }
                case 27:
                case 28:
                case 29: {
                    int nextState = 9;
                    this.skipPrompt = true;
                    int[] shotFlags = {1, 2, 4, 8, 32, 64, 128};
                    int running = 1;
                    int extrasBowled = 0;
                    int legalBalls = 0;
                    int ballLimit = 0;
                    int outcomeTotal = 0;
                    int extrasLimit;
                    if (CricketGame2.matchFormat == 0) {
                        extrasLimit = CricketGame2.totalOvers + this.bonusExtra >> 2;
                    } else {
                        extrasLimit = CricketGame2.totalOvers + this.bonusExtra >> 1;
                    }

                    if (state == 28) {
                        ballLimit = CricketGame2.randomRange(1, 10);
                    }

                    // Simulates balls until the innings or the requested spell ends
                    while (running != 0) {
                        game2.innings.prepareBall();
                        game2.innings.ballFlags = 0;
                        game2.innings.boundary = false;
                        game2.innings.edged = false;
                        assets.pending = false;
                        game2.innings.active = true;
                        game2.innings.ready = true;
                        game2.replaying = false;
                        game2.innings.outcome = CricketGame2.randomRange(0, 300) % 18;
                        if (CricketGame2.demoMode) {
                            if (game2.innings.battingTeam == CricketGame2.playerTeam) {
                                if (!debugMode) {
                                    game2.innings.outcome = 0;
                                } else {
                                    game2.innings.outcome = 6;
                                }
                            } else if (game2.innings.bowlingTeam == CricketGame2.playerTeam) {
                                if (debugMode) {
                                    game2.innings.outcome = 0;
                                } else {
                                    game2.innings.outcome = 6;
                                }
                            }
                        }

                        if (game2.innings.outcome != 5 && game2.innings.outcome != 16 && game2.innings.outcome != 15) {
                            if (game2.innings.outcome != 7 && game2.innings.outcome != 9 && game2.innings.outcome != 10 && game2.innings.outcome != 14
                                    && game2.innings.outcome < 17) {
                                if (game2.innings.outcome != 8 && game2.innings.outcome != 11) {
                                    if (game2.innings.outcome == 12) {
                                        game2.innings.outcome = 3;
                                    } else if (game2.innings.outcome != 4 && game2.innings.outcome != 13) {
                                        if (game2.innings.outcome == 6) {
                                            game2.innings.ballFlags |= 0x200;
                                            game2.innings.outcome = 6;
                                        }
                                    } else {
                                        game2.innings.ballFlags |= 0x100;
                                        game2.innings.outcome = 4;
                                    }
                                } else {
                                    game2.innings.outcome = 2;
                                }
                            } else {
                                game2.innings.outcome = 1;
                            }
                        } else {
                            game2.innings.outcome = 0;
                        }

                        if (state == 28 && outcomeTotal > ballLimit) {
                            game2.innings.ballFlags = 0;
                            game2.innings.outcome = 0;
                        }

                        int withinRate = 1;
                        if (state != 28) {
                            int runLimit = (game2.innings.overs + 1) * this.bonusValue;
                            if (game2.innings.runs > runLimit) {
                                withinRate = 0;
                                game2.innings.outcome = 0;
                            }
                        }

                        if (game2.innings.outcome < 4) {
                            game2.innings.ballFlags = 0;
                            game2.innings.ballFlags |= shotFlags[CricketGame2.random(shotFlags.length - 1)];
                            if ((game2.innings.ballFlags & 0x40) == 64) {
                                if (extrasBowled < extrasLimit) {
                                    game2.innings.wide = true;
                                } else {
                                    game2.innings.ballFlags = 0;
                                    game2.innings.ballFlags |= 1;
                                }

                                ++extrasBowled;
                            } else if ((game2.innings.ballFlags & 0x80) == 128 && extrasBowled < extrasLimit) {
                                if (extrasBowled < extrasLimit) {
                                    game2.innings.noBall = true;
                                } else {
                                    game2.innings.ballFlags = 0;
                                    game2.innings.ballFlags |= 1;
                                }

                                ++extrasBowled;
                            } else if ((game2.innings.ballFlags & 1) != 1 && ((game2.innings.ballFlags & 2) == 2 || (game2.innings.ballFlags & 8) == 8
                                    || (game2.innings.ballFlags & 4) == 4 || (game2.innings.ballFlags & 0x20) == 32 || (game2.innings.ballFlags & 0x10) == 16)) {
                                if (state != 28) {
                                    if (game2.innings.overs * 6 + game2.innings.balls < (CricketGame2.totalOvers + this.bonusExtra)
                                            * 6 / (this.bonusTier + this.bonusRemainder) * game2.innings.wickets || withinRate != 0
                                            || game2.innings.wickets >= this.bonusTier + this.bonusRemainder) {
                                        game2.innings.ballFlags = 0;
                                        game2.innings.ballFlags |= 1;
                                    }
                                } else {
                                    game2.innings.ballFlags = 0;
                                    game2.innings.ballFlags |= 1;
                                }
                            }
                        }

                        if (state == 28) {
                            if (game2.innings.wickets < 9) {
                                animating = false;
                            }

                            if (!game2.innings.hasFlag(64) && !game2.innings.hasFlag(128)) {
                                ++legalBalls;
                            }

                            if (legalBalls >= ballLimit && (!game2.innings.wide || !game2.innings.noBall || !game2.innings.lastOver)) {
                                running = 0;
                                game2.innings.ballFlags = 0;
                                game2.innings.ballFlags |= shotFlags[CricketGame2.randomRange(1, 4)];
                            }

                            outcomeTotal += game2.innings.outcome;
                            clearCounters();
                            this.advanceCounters();
                        }

                        game2.innings.tick(0L);
                        if (game2.innings.milestone && game2.innings.milestoneCount > 0 && game2.innings.milestoneCount < 2 && game2.humanSides == 1) {
                            nextState = 30;
                        }

                        if (state == 29 || state == 28) {
                            this.flagY = true;
                        }

                        assets.recordBall(game2.innings.outcome, game2.innings.shotX, game2.innings.shotY, game2.innings.shotAngle);
                        game2.innings.update();
                        assets.recordPosition(game2.innings.shotX, game2.innings.shotY, game2.innings.shotAngle);
                        if (game2.innings.hasFlag(1024) && (!game2.innings.hasFlag(2048) || !game2.innings.hasFlag(4096))) {
                            animating = true;
                            if (state == 27) {
                                running = 0;
                            } else if (game2.inningsNumber() == 1) {
                                this.chooseNext();
                            }
                        }

                        if ((game2.innings.ballFlags & 0x800) != 2048 && (game2.innings.ballFlags & 0x1000) != 4096) {
                            continue;
                        }

                        animating = true;
                        clearPending();
                        running = 0;
                    }

                    force = true;
                    state = nextState;
                    continue;
                }
                case 30: {
                    game2.pitch.reset();
                    game2.stumps.reset();
                    game2.resetLayer(2);
                    game2.resetLayer(1);
                    game2.resetLayer(0);
                    game2.resetLayer(4);
                    CricketGame2.softKeyBar.setVisible(false);
                    byte[] text;
                    super.sendPacket(text = CricketGame2.texts[133].getBytes(), false, 162);
                    renderer.resetLayout();
                    renderer.setText(text, 3);
                    renderer.setup(state, null, null, 178, -2, 0, 9, 9, 3, 4);
                    super.buildButtons();
                    super.drawButton(0, CricketGame2.screenHeight - 30, 75, 30, 27);
                    super.drawButton(CricketGame2.screenWidth - 75, CricketGame2.screenHeight - 30, 75, 30, 29);
                    return;
                }
                case 31: {
                    CricketGame2.softKeyBar.setVisible(false);
                    int backTarget = 9;
                    if (lastEvent != -1) {
                        backTarget = lastEvent;
                    }

                    byte[] text;
                    super.sendPacket(text = CricketGame2.texts[137].getBytes(), false, 162);
                    renderer.resetLayout();
                    renderer.setText(text, 2);
                    renderer.setup(state, null, null, 177, -2, 0, 9, backTarget, 3, 4);
                    super.buildButtons();
                    super.drawButton(0, CricketGame2.screenHeight - 30, 75, 30, 27);
                    super.drawButton(CricketGame2.screenWidth - 75, CricketGame2.screenHeight - 30, 75, 30, 29);
                    return;
                }
                case 32: {
                    int leftTarget = 15;
                    int titleId = 63;
                    backdrop2.load(47104);
                    if (CricketGame2.matchFormat == 0 && CricketGame2.gameType == 1) {
                        CricketGame2.challengeTarget = CricketGame2.totalOvers * 5;
                        CricketGame2.challengeOvers = CricketGame2.totalOvers;
                        CricketGame2.challengeScore = 0;
                        this.countB = 0;
                        autoScroll = false;
                    }

                    if (CricketGame2.tournament.getStage() == 3) {
                        leftTarget = 14;
                        titleId = 68;
                    }

                    renderer.setup(state, null, null, titleId, -2, 0, leftTarget, -1, 2, -1);
                    layoutButtons();
                    return;
                }
                case 33: {
                    GameScreen2.showLoading = false;
                    CricketGame2.softKeyBar.setVisible(false);
                    int backTarget = 10;
                    if (lastEvent != -1) {
                        backTarget = lastEvent;
                    }

                    byte[] text;
                    super.sendPacket(text = CricketGame2.texts[130].getBytes(), false, 162);
                    renderer.resetLayout();
                    renderer.setText(text, 2);
                    renderer.setup(state, null, null, 10, -2, 0, 34, backTarget, 3, 4);
                    super.buildButtons();
                    super.drawButton(0, CricketGame2.screenHeight - 30, 75, 30, 27);
                    super.drawButton(CricketGame2.screenWidth - 75, CricketGame2.screenHeight - 30, 75, 30, 29);
                    return;
                }
                case 34:
                    GameScreen2.showLoading = false;
                    CricketGame2.softKeyBar.setVisible(false);
                    currentMenu = -1;
                    lastEvent = -1;
                    MatchState.reset();
                    CricketGame2.matchRecord.clear();
                    force = true;
                    state = 17;
                    continue;
                case 35: {
                    GameScreen2.showLoading = false;
                    CricketGame2.softKeyBar.setVisible(false);
                    int backTarget = 10;
                    if (lastEvent != -1) {
                        backTarget = lastEvent;
                    }

                    byte[] text;
                    super.sendPacket(text = CricketGame2.texts[131].getBytes(), false, 162);
                    renderer.resetLayout();
                    renderer.setText(text, 2);
                    renderer.setup(state, null, null, 81, -2, 0, 34, backTarget, 3, 4);
                    super.buildButtons();
                    super.drawButton(0, CricketGame2.screenHeight - 30, 75, 30, 27);
                    super.drawButton(CricketGame2.screenWidth - 75, CricketGame2.screenHeight - 30, 75, 30, 29);
                    return;
                }
                case 36: {
                    GameScreen2.showLoading = false;
                    CricketGame2.softKeyBar.setVisible(false);
                    int backTarget = -1;
                    if (lastEvent != -1) {
                        backTarget = lastEvent;
                    }

                    byte[] text;
                    super.sendPacket(text = CricketGame2.texts[132].getBytes(), false, 162);
                    renderer.resetLayout();
                    renderer.setText(text, 2);
                    renderer.setup(state, null, null, 176, -2, 0, 10, backTarget, 2, -1);
                    super.buildButtons();
                    super.drawButton(0, CricketGame2.screenHeight - 30, 75, 30, 27);
                    return;
                }
                default:
                    break;
            }
            return;
        }

        currentMenu = -1;
        lastEvent = -1;
    }

}
