/*
 * Runs the in-match screen for a cricket game: it paints the score strip, picks the next
 * bowler-style entry from the scoreboard table and records batting and bowling leaders. Most state
 * is static and shared with the rest of the program: game2.match supplies the live figures,
 * scoreboard.table holds the entries and their order, and renderer.rows[currentMenu] supplies the
 * menu selection. Picker methods write their choice to game2.match.selected and then call
 * scoreboard.place. A scrolling message follows a fixed order: ensurePayload loads it, setPayload
 * positions it, drawFrame scrolls it and expires it after six seconds, and clearPayload resets it.
 */
package unnamed;

public final class GameScreen extends BaseScreen {

    public static ListMenu renderer;

    public static CricketGame game2;

    /**
     * Holds the table of entries and the order array that the pickers read and rearrange, plus the
     * left, right and active leader fields written by updateStandings.
     */
    static Scoreboard scoreboard;

    SizedImage backdrop;

    public static SizedImage iconSheet;

    SizedImage bannerImage;

    private static SizedImage frameImage;

    /**
     * Strip rectangle that drawFrame fills and lays text into; its y and height also fix the
     * vertical centre of every strip label.
     */
    static Rect frame;

    int columnCount = 3;
    Sequencer cellA;
    Sequencer cellB;
    Sequencer cellC;
    int frameCount;
    private Point markerPoint;
    Point marker;
    Sequencer board2;
    int inningsIndex;

    /**
     * While set, drawIndicator returns before drawing anything; setAutoMode keeps it in step with
     * game2's click setting.
     */
    public static boolean autoMode;

    private int[] offsetsA;
    private int[] offsetsB;
    private int[] offsetsC;
    private int[] offsetsD;
    private int[] offsetsE;
    
    private static int maxSpan = 4;

    /**
     * Indexes renderer.rows for the menu-driven pick; the value 14 also moves the indicator band
     * and makes it draw on every tick.
     */
    public static int currentMenu;

    /**
     * One-shot request: chooseNextPosition runs phase 1 and marks the match dirty when this is
     * set, then clears it.
     */
    private boolean needsRedraw = false;

    private byte textStyle;

    /**
     * Maps the node's result code to a label: 0 gives the home label, 2 the away label and 1 a
     * draw label, while any other code returns the empty string. For example, result 2 with
     * awayIndex 3 reads labelsA[224].
     */
    private static String resultLabel(int index) {
        String label = "";
        switch (App.gameState.nodes[index].result) {
            case 0:
                label = App.labelsA[221 + App.homeIndex];
                break;
            case 1:
                // In stage 0 of game type 1, a result of 1 shows a fixed draw text instead of the
                // table label.
                if (App.stage == 0 && App.gameType == 1) {
                    label = "Match Draw";
                    break;
                }
                label = App.labelsA[158];
                break;
            case 2:
                label = App.labelsA[221 + App.awayIndex];
                break;
            default:
                break;
        }
        return label;
    }

    /**
     * Chooses the next table entry, either automatically when flagY is set or from the menu row
     * the user selected. It then moves that entry forward in the order array and reports it to
     * scoreboard.place.
     */
    private void chooseNextPosition() {
    	int chosen = 0;
        boolean searching = false;
        final int doubledWidth = App.trackWidth << 1;
        // The per-entry cap is twice trackWidth over ten: with trackWidth 20 that is 40/10 = 4
        // overs. An entry qualifies only while ballsBowled/ballsPerOver stays below it.
        final int defaultLimit = doubledWidth / 10;
        int limit = defaultLimit;
        if (App.stage == 0 && App.gameType == 1) {
            limit = App.panelWidth >> 1;
        }
        int attempts = 0;
		// Despite its name, searching becomes true when the loop should stop, either because a
		// candidate was accepted or because the attempt limit was reached.
		while (!searching) {
            ++attempts;
            if (this.flagY) {
                // early in the innings only the first two slots are considered
                final int candidate = game2.match.overs >= App.trackWidth >> 2 ? App.randomBetween(0, scoreboard.table.count - 1) : ((scoreboard.table.lastIndex != 0) ? 0 : 1);
                // A candidate is accepted only if it holds a player, is not the last one used and
                // is under the cap. With ballsPerOver 6 and a cap of 4, an entry with 24 balls
                // gives 24/6 = 4 and is rejected.
                if (scoreboard.table.entries[candidate].playerId != -1 && candidate != scoreboard.table.lastIndex && scoreboard.table.entries[candidate].ballsBowled / game2.match.ballsPerOver < limit) {                        
                    chosen = candidate;
                    searching = true;
                }
            }
            else {
            	// Counts qualifying entries in ascending index order (pos runs 0 up to count-1).
            	// The qualifying entry whose running count equals the menu's selectedIndex is
            	// chosen.
            	int row = 0;
            	for (int j = scoreboard.table.count - 1; j >= 0; --j) {
                    final int pos = scoreboard.table.count - 1 - j;
                    if (scoreboard.table.entries[pos].playerId != -1 && pos != scoreboard.table.lastIndex && scoreboard.table.entries[pos].ballsBowled / game2.match.ballsPerOver < limit) {
                        if (row == renderer.rows[currentMenu].selectedIndex) {
                            chosen = pos;
                            searching = true;
                        }
                        ++row;
                    }
                }
                // The scan does not change between passes, so this bound stops the loop after
                // count passes. When no row matched, chosen keeps its starting value of 0.
                if (attempts >= scoreboard.table.count) {
                    searching = true;
                }
            }
        }
        // Clearing the flag makes later calls use the menu path until something sets flagY again.
        this.flagY = false;
        int swapSrc = -1;
        int swapDst = -1;
        // Walks the order array from the front. swapSrc is the first slot whose entry is eligible
        // and has not bowled or is the chosen one, and swapDst is the slot holding the chosen
        // entry.
        for (int j = scoreboard.table.count - 1; j >= 0; --j) {
            final int pos = scoreboard.table.count - 1 - j;
            final int entry = scoreboard.table.order[pos];
            if (swapSrc == -1 && (scoreboard.table.entries[entry].ballsBowled == 0 || entry == chosen) && entry != scoreboard.table.lastIndex && scoreboard.table.entries[entry].ballsBowled / game2.match.ballsPerOver < limit) {
                swapSrc = pos;
            }
            if (swapDst == -1 && entry == chosen) {
                swapDst = pos;
            }
            if (swapSrc != -1 && swapDst != -1) {
                break;
            }
        }
        // The swap moves the chosen entry up to the earliest eligible slot; when the chosen entry
        // already sits there, both indices are equal.
        App.swapCells(scoreboard.table.order, swapSrc, swapDst);
        game2.match.selected = chosen;
        if (needsRedraw) {
            game2.runPhase(1);
            game2.match.dirty = true;
            needsRedraw = false;
        }
        // The selection only takes effect in the scoreboard after this call, so it has to come
        // after match.selected is written.
        scoreboard.place(game2.match.slotA, game2.match.slotB, game2.match.selected);
    }
    
    /**
     * Picks an entry without the menu. It uses the same cap and early-innings rule as the
     * automatic branch of chooseNextPosition, but it leaves the order array unchanged.
     */
    private static void pickRandomPosition() {        
        boolean searching = false;
        int candidate = scoreboard.table.lastIndex + 1;
        int picked;
        final int doubledWidth = App.trackWidth << 1;
        final int defaultLimit = doubledWidth / 10;
        int limit = defaultLimit;
        if (App.stage == 0 && App.gameType == 1) {
            limit = App.panelWidth >> 1;
        }
        int attempts = 0;
        while (!searching) {
            ++attempts;
            // Rerolls until the pick differs from the last entry used. Before the over threshold
            // the pick is 0 or 1, chosen so that it differs from lastIndex, so this loop runs only
            // once there.
            do {
                picked = (game2.match.overs >= App.trackWidth >> 2) ? App.randomBetween(0, scoreboard.table.count - 1) : ((scoreboard.table.lastIndex != 0) ? 0 : 1);
            } while (picked == scoreboard.table.lastIndex);
            candidate = picked;
            // An out-of-range or empty slot falls back to entry 0, and that fallback is not
            // checked against lastIndex.
            if (picked >= scoreboard.table.count || scoreboard.table.entries[candidate].playerId == -1) {
                candidate = 0;
            }
            if (scoreboard.table.entries[candidate].ballsBowled / game2.match.ballsPerOver < limit) {
                searching = true;
            }
            // After count attempts the current candidate is taken even if it is over the cap.
            if (attempts < scoreboard.table.count) {
                continue;
            }
            searching = true;
        }
        game2.match.selected = candidate;
        scoreboard.place(game2.match.slotA, game2.match.slotB, game2.match.selected);
    }

    /**
     * Draw mode is 2 for stage 0 of game type 1 and 0 otherwise; it is stored globally and then
     * passed on with secondary before primary.
     */
    public static void startMode(int primary, int secondary) {
        int mode = 0;
        if (App.stage == 0 && App.gameType == 1) {
            mode = 2;
        }
        App.drawMode = mode;
        game2.dumpSprites(secondary, primary, App.drawMode);
    }

    private int offset = 0;
    private static void setAutoMode(final boolean enabled) {
        autoMode = enabled;
        game2.setClickEnabled(enabled);
    }

    private Point scroller;
    private byte[] payload;
    private int payloadWidth;
    private long idleTime;
    private long elapsedTime;

    /**
     * Resetting elapsedTime to 0 is what allows ensurePayload to fetch a new message again.
     */
    private void clearPayload() {
        if (payload != null) {
            payload = null;
        }
        payloadWidth = 0;
        elapsedTime = (idleTime = 0L);
    }

    /**
     * A null argument is ignored and leaves any current message and its timers unchanged.
     */
    private void setPayload(final byte[] payload) {
        if (payload != null) {
            this.payload = payload;
            payloadWidth = App.font.stringWidth(this.payload, textStyle);
            // the text starts off screen to the right and scrolls in
            scroller.x = App.screenWidth + payloadWidth;
            elapsedTime = (idleTime = 0L);
        }
    }

    public static boolean debugMode2;

    /**
     * Loads a message only when none is showing and elapsedTime is 0. An expired message leaves
     * elapsedTime above 6000, so nothing reloads until clearPayload runs. Slot 0x40 is tried first
     * and slot 0x80 second.
     */
    final void ensurePayload() {
        if (payload == null && elapsedTime == 0L) {
        	byte[] data = null;
            if (payload == null && (data = game2.match.slotBytes(0x40)) == null) {
                data = game2.match.slotBytes(0x80);
            }
            setPayload(data);
        }
    }

    boolean alt;
    boolean busy;
    boolean ready;

    private boolean dirty2;

    boolean active;
    short lastTouchY = -1;
    boolean flagY = false;
    public static boolean fastForward;
    public static boolean overlayMode = false;

    /**
     * Paints the whole strip only while dirty2 is set; elapsed is the frame time in milliseconds
     * that drives the message scroll and blink.
     */
    final void drawFrame(final long elapsed) {
        App.prepareFrame();
        if (dirty2) {
            final Rect obj = new Rect();
            App.setFontColor(App.font, 4);
            final int textHeight = App.font.getHeight((byte) 0);
            obj.set(0, frame.y, App.screenWidth, frame.height);
            if (App.paused) {
                // While paused, a one-pixel line is drawn just above the strip.
                App.screen.fillRect(0, obj.y - 1, App.screenWidth, 1, -16777216, true);
            }
            App.screen.fillArea(obj, -14152703, true);
            ScreenPainter.drawSprite(frameImage, 0, frame.y, 0, 0, frameImage.width, frameImage.height, 0);
            int spriteWidth = 0;
            // The sprite width comes from the right sprite for side 0 and the left sprite for side
            // 1; any other side leaves it 0.
            if (game2.match.side == 0) {
                spriteWidth = App.rightSprite.width;
            }
            else if (game2.match.side == 1) {
                spriteWidth = App.leftSprite.width;
            }
            // Shifting right by 2 and then left by 1 gives half the sprite width rounded down to
            // an even number: a width of 30 gives 7 << 1 = 14.
            final int labelX = frame.x + (spriteWidth >> 2 << 1);
            // Subtraction binds before the shift, so this centres the text vertically: a height of
            // 20 with text 10 gives an offset of 5.
            final int textY = frame.y + (frame.height - textHeight >> 1);
            "AUS".getBytes();
            // Widths of fixed sample strings reserve slots, so the layout does not shift as the
            // digits change.
            final int scoreWidth = App.font.stringWidth("999  ".getBytes(), 0);
            final int digitsWidth = App.font.stringWidth("10".getBytes(), 0);
            final int oversWidth = App.font.stringWidth("OVER: 99.9".getBytes(), 0);
            scroller.y = textY;
            // Uses the same label block as resultLabel (0xDD is 221), here indexed by the batting
            // side.
            final byte[] bytes = App.labelsA[game2.match.side + 0xDD].getBytes();
            App.font.drawString(labelX, textY, bytes, 8);
            App.setFontColor(App.font, 8);
            String string = "";
            // With flag 0x1000 clear the runner count is shown. With it set, the runs of innings
            // (inningsCount/2)-1 are shown, except early in stage 0 of game type 1, where runner
            // count plus extras is shown.
            if ((game2.match.flagsWord & 0x1000) != 0x1000) {
                string = new StringBuffer().append(game2.match.runnerCount).toString();
            }
            else {
                string = new StringBuffer().append(game2.match.runsFor((Rules.inningsCount >> 1) - 1)).toString();
                if (App.stage == 0 && App.gameType == 1 && game2.match.inningsNumber <= 1) {
                    string = new StringBuffer().append(game2.match.runnerCount + game2.match.countExtras()).toString();
                }
            }
            final byte[] bytes2 = string.getBytes();
            final int digitWidth = App.font.stringWidth("9".getBytes(), 0);
            // Centres the score-plus-wickets pair in the right half of the frame image and pulls
            // it back one digit. For example, width 100, scoreWidth 30, digitsWidth 14 and
            // digitWidth 7 give 50 + 3 - 7 = 46.
            final int scoreX = (frameImage.width >> 1) + ((frameImage.width >> 1) - (scoreWidth + digitsWidth) >> 1) - digitWidth;
            Rect rect;
            (rect = new Rect()).set(scoreX, textY, scoreWidth, textHeight);
            // The score is drawn at 0,0 with the clip set to its slot. The clip is then restored
            // to App.rect so that later text is not cut off.
            App.setClip(App.font, rect);
            App.font.drawString(0, 0, bytes2, 0x10);
            App.setClip(App.font, App.rect);
            String string2;
            // The "/wickets" suffix is dropped once wickets reach 10.
            if (game2.match.wickets < 10) {
                string2 = new StringBuffer("/").append(game2.match.wickets).toString();
            }
            else {
                string2 = "";
            }
            final byte[] bytes3 = string2.getBytes();
            App.font.drawString(scoreX + (scoreWidth + 1), textY, bytes3, 8);
            App.setFontColor(App.font, 5);
            String string3;
            // The value after the point appears only when extras is positive: overs 12 with extras
            // 3 shows "OVRS: 12.3", and overs 12 with extras 0 shows "OVRS: 12".
            if (game2.match.extras > 0) {
                string3 = new StringBuffer("OVRS: ").append(game2.match.overs).append(".").append(game2.match.extras).toString();
            }
            else {
                string3 = new StringBuffer("OVRS: ").append(game2.match.overs).toString();
            }
            final byte[] bytes4 = string3.getBytes();
            final int oversX = frameImage.width + (digitsWidth >> 1);
            App.font.drawString(oversX, textY + 5, bytes4, 8);
            // Subtraction happens before the shift, so this is the left edge of a centred
            // overs-width box.
            final int infoX = App.screenWidth - oversWidth >> 1;
            if (payload != null) {
                // Each frame moves the text one eighth of its own width: an 80-pixel message moves
                // 10 pixels and covers its 160-pixel path in 16 frames.
                final int step = payloadWidth >> 3;
                App.setFontColor(App.font, 5);
                elapsedTime += elapsed;
                // The message lives for 6000 ms in total, counting both the scroll and the blink.
                if (elapsedTime <= 6000L) {
                    // scroll in, then blink in place
                    if (scroller.x > App.screenWidth - payloadWidth) {
                        scroller.x -= step;
                        App.font.drawString(scroller.x, scroller.y + 5, payload, 8);
                    }
                    else {
                        // Once in place the text blinks: it is visible for the first 500 ms of
                        // each 1000 ms cycle and hidden for the rest.
                        idleTime += elapsed;
                        if (idleTime <= 500L) {
                            App.font.drawString(scroller.x, scroller.y + 5, payload, 8);
                        }
                        else if (idleTime >= 1000L) {
                            idleTime = 0L;
                        }
                    }
                }
                else {
                    // Only the payload is dropped; elapsedTime keeps its value and so blocks
                    // ensurePayload until clearPayload.
                    payload = null;
                }
            }
            else {
                final int infoY = textY + 5;
                App.setFontColor(App.font, 5);
                // The target is shown only after the innings at index inningsCount-2 is done,
                // computed as balls counted plus one, minus extras or first-innings runs depending
                // on the flag and mode.
                if (game2.match.inningsNumber > 0 && game2.match.inningsDone[Rules.inningsCount - 2]) {
                    String s2;
                    if ((game2.match.flagsWord & 0x1000) != 0x1000) {
                        s2 = new StringBuffer("TAR: ").append(game2.match.countBalls() + 1 - game2.match.countExtras()).toString();
                    }
                    else if (App.stage == 0 && App.gameType == 1) {
                        s2 = "";
                        if (game2.match.inningsNumber == Rules.inningsCount - 1) {
                            s2 = new StringBuffer("TAR: ").append(game2.match.countBalls() + 1 - game2.match.runsFor(0)).toString();
                        }
                    }
                    else {
                        s2 = new StringBuffer("TAR: ").append(game2.match.countBalls() + 1).toString();
                    }
                    final byte[] bytes5 = s2.getBytes();
                    App.font.drawString(infoX + 65, infoY, bytes5, 8);
                }
                else if (App.stage == 0 && App.gameType == 1 && game2.match.inningsNumber > 0 && payload == null && game2.match.inningsNumber > 0) {
                    int otherScore;
                    if ((game2.match.flagsWord & 0x800) != 0x800) {
                        otherScore = game2.match.runnerCount + game2.match.countExtras();
                    }
                    else {
                        otherScore = game2.match.countExtras();
                    }
                    String s3;
                    if (game2.match.countBalls() == otherScore) {
                        s3 = "SCORES LEVEL";
                    }
                    else if (game2.match.countBalls() > otherScore) {
                        s3 = new StringBuffer("TRAIL BY: ").append(game2.match.countBalls() - otherScore).toString();
                    }
                    else {
                        s3 = new StringBuffer("LEAD BY: ").append(otherScore - game2.match.countBalls()).toString();
                    }
                    final byte[] bytes6 = s3.getBytes();
                    App.font.drawString(infoX + 50 + 20, infoY, bytes6, 8);
                }
            }
            // Fills from the bottom of the strip down to the bottom of the screen.
            obj.set(frame.x, frame.y + frame.height, frame.width, App.screenHeight - (frame.y + frame.height));
            App.screen.fillArea(obj, -16777216, true);
        }
    }

    private SizedImage iconSheet2;
    long startTime;

    /**
     * Sprinkles two random 13-pixel sprites per active tick into a 260x80 band, one near the left
     * edge and one mirrored toward the right edge.
     */
    public final void drawIndicator(final long tick) {
        
        if (autoMode) {
            return;
        }

        Rect bounds2 = new Rect();
        
        int cycle = 2;
        bounds2.width = 260;
        bounds2.height = 80;
        // The band starts 80 + 20 = 100 pixels below marker.y.
        bounds2.y = marker.y + bounds2.height + (bounds2.height >> 2);

        if (currentMenu == 14) {
              bounds2.y = markerPoint.y + markerPoint.y;
              cycle = 1;
        }

        final int frame = App.randomInt(3);
        final int x = App.randomInt(bounds2.width);
        final int y = bounds2.y + App.randomInt(bounds2.height);

        // With cycle 2 the sprites appear only on even ticks; menu 14 sets cycle 1, so they draw
        // every tick.
        if (tick % cycle == 0L) {
            // The frame index picks a 13-pixel cell at frame*13 along the sprite sheet.
            ScreenPainter.drawSprite(iconSheet2, x, y, frame * 13, 0, 13, 13, 0);
            final int y2 = App.screenWidth - bounds2.width + App.randomInt(bounds2.width);
            ScreenPainter.drawSprite(iconSheet2, y2, y, frame * 13, 0, 13, 13, 0);
        }
    }
    
    /**
     * Shows a speed of base 80, or 50 when speedMode is non-zero, plus 5 per board2 index. Speed
     * mode 0 with index 3 reads 95KPH.
     */
    final void drawSpeed() {
        final Rect rect = new Rect();        
    	int num;
        if (game2.settings.speedMode == 0) {
            num = 80;
        }
        else {
            num = 50;
        }
        
        final Rect frameRect = board2.getFrameRect(2, 0);
        Point point = board2.getOffset(0x2);
        // The 55x19 text box sits 16 pixels above the bottom of board2's frame 2 rectangle.
        rect.set(point.x, point.y + frameRect.height - 16, 55, 19);
        App.setFontColor(App.font, 4);
        App.setClip(App.font, rect);
        final byte[] bytes = new StringBuffer().append(num + 5 * board2.getIndex(0x2)).append("KPH").toString().getBytes();
        App.font.drawString(0, 0, bytes, 34);
        App.setClip(App.font, App.rect);
    }

    public static boolean debugMode;


    /**
     * Finds the top run scorer and top wicket taker, records them into the left or right leader
     * slot by mode and mirrors those slots into App globals. When flag 0x1000 is set, it then
     * picks the active leader and clears all slots.
     */
    private static void updateStandings() {
        int bestRuns = 0;
        int bestWickets = 0;
        int topBatter = -1;
        int topBowler = -1;
        int wicketsValue = 0;
        int runsValue = 0;
        
        final int side = game2.match.side;
        // Scanning downward with >= makes the lowest index win ties: two batters on 50 at indices
        // 1 and 4 give index 1.
        for (int i = scoreboard.table.runCount - 1; i >= 0; i--) {
            if (scoreboard.table.runs[i].runs >= bestRuns) {
                bestRuns = scoreboard.table.runs[i].runs;
                topBatter = scoreboard.table.runs[i].playerId;
            }
        }

        final int otherSide = game2.match.otherSide;
        for (int i = scoreboard.table.count - 1; i >= 0; i--) {
            if (scoreboard.table.entries[i].wicketsTaken >= bestWickets) {
                bestWickets = scoreboard.table.entries[i].wicketsTaken;
                topBowler = scoreboard.table.entries[i].playerId;
            }
        }

        int myIndex;
        int player;
        boolean batting;
        // five or more wickets outweighs the best batting score
        if (bestWickets >= 5) {
            myIndex = otherSide;
            player = topBowler;
            wicketsValue = bestWickets;
            batting = false;
        } else {
            myIndex = side;
            player = topBatter;
            runsValue = bestRuns;
            batting = true;
        }
        
        // A batting leader goes to the right slot in mode 1 and the left slot in mode 0, while a
        // bowling leader takes the opposite slot. An empty slot (team -1) is filled outright; a
        // filled one is replaced only by a strictly higher value.
        if (batting) {
            if (game2.mode == 1) {
            	if(scoreboard.rightTeam == -1) {
                        scoreboard.rightTeam = side;
                        scoreboard.rightIndex = player;
                        scoreboard.rightValue = runsValue;
                        scoreboard.rightLast = -1;
            	} else {
                        if (scoreboard.rightValue != -1 && runsValue > scoreboard.rightValue) {
                            scoreboard.rightTeam = side;
                            scoreboard.rightIndex = player;
                        }
            	}
            }
            else if (game2.mode == 0) {
            	if(scoreboard.leftTeam == -1) {
            		scoreboard.leftTeam = side;
                        scoreboard.leftIndex = player;
                        scoreboard.leftValue = runsValue;
                        scoreboard.leftLast = -1;
            	} else {
                        if (scoreboard.leftValue != -1 && runsValue > scoreboard.leftValue) {
                            scoreboard.leftTeam = side;
                            scoreboard.leftIndex = player;
                        }
            	}
            }
        }
        else if (game2.mode == 1) {
        	if(scoreboard.leftTeam == -1) {
                scoreboard.leftTeam = otherSide;
                scoreboard.leftIndex = player;
                scoreboard.leftValue = -1;
                scoreboard.leftLast = wicketsValue;
            } else {
                if (scoreboard.leftLast != -1 && wicketsValue > scoreboard.leftLast) {
                    scoreboard.leftTeam = otherSide;
                    scoreboard.leftIndex = player;
                }
            }
        }
        else if (game2.mode == 0) {
        	if(scoreboard.rightTeam == -1) {
                scoreboard.rightTeam = otherSide;
                scoreboard.rightIndex = player;
                scoreboard.rightValue = -1;
                scoreboard.rightLast = wicketsValue;
            } else {
                if (scoreboard.rightLast != -1 && wicketsValue > scoreboard.rightLast) {
                    scoreboard.rightTeam = otherSide;
                    scoreboard.rightIndex = player;
                }
            }
        }
        scoreboard.activeTeam = myIndex;
        scoreboard.activeIndex = player;
        
        // Copies the leader slots into App globals after this call's updates and before any reset
        // below.
        App.boundsG = scoreboard.leftTeam;
        App.boundsH = scoreboard.leftIndex;
        App.boundsI = scoreboard.rightTeam;
        App.boundsJ = scoreboard.rightIndex;
        App.boundsK = scoreboard.leftValue;
        App.boundsL = scoreboard.leftLast;
        App.boundsM = scoreboard.rightValue;
        App.boundsN = scoreboard.rightLast;

		// For game types other than 0 and 2, the leader triples are copied into the gameState node
		// at the current cursor.
		if(App.gameType != 0 && App.gameType != 2 && App.gameType != 0) {
			IntList lhs = new IntList(3, (byte)0);
			IntList rhs = new IntList(3, (byte)0);
			lhs.add(scoreboard.leftIndex);
			lhs.add(scoreboard.leftValue);
			lhs.add(scoreboard.leftLast);
			rhs.add(scoreboard.rightIndex);
			rhs.add(scoreboard.rightValue);
			rhs.add(scoreboard.rightLast);
			LinkChain linkChain = App.gameState;
			IntList rhs2 = rhs;
			IntList lhs2 = lhs;
			LinkChain chain = linkChain;
			chain.nodes[chain.cursor].leftIndex = lhs2.items[0];
			chain.nodes[chain.cursor].leftValue = lhs2.items[1];
			chain.nodes[chain.cursor].leftLast = lhs2.items[2];
			chain.nodes[chain.cursor].rightIndex = rhs2.items[0];
			chain.nodes[chain.cursor].rightValue = rhs2.items[1];
			chain.nodes[chain.cursor].rightValue = rhs2.items[2];
		}

        // Flags 1 or 2 make the left leader active under the away index, and the right leader
        // otherwise under home. A missing index is filled from the top batter or bowler by mode
        // before every slot is cleared to -1.
        if ((game2.match.flagsWord & 0x1000) == 0x1000) {
            if (game2.match.isFlagSet((short) 1) || game2.match.isFlagSet((short) 2)) {
                if (scoreboard.leftIndex == -1) {
                    if (game2.mode == 1) {
                        scoreboard.leftIndex = topBowler;
                    } else {
						scoreboard.leftIndex = topBatter;
                    }
                }
                scoreboard.activeTeam = App.awayIndex;
                scoreboard.activeIndex = scoreboard.leftIndex;
            }
            else {
                if (scoreboard.rightIndex == -1) {
                    if (game2.mode == 1) {
                        scoreboard.rightIndex = topBatter;
                    }
                    else {
                        scoreboard.rightIndex = topBowler;
                    }
                }
                scoreboard.activeTeam = App.homeIndex;
                scoreboard.activeIndex = scoreboard.rightIndex;
            }
            App.boundsG = -1;
            App.boundsH = -1;
            App.boundsI = -1;
            App.boundsJ = -1;
            scoreboard.leftTeam = -1;
            scoreboard.leftIndex = -1;
            scoreboard.rightTeam = -1;
            scoreboard.rightIndex = -1;
            scoreboard.leftValue = -1;
            scoreboard.rightValue = -1;
            scoreboard.leftLast = -1;
            scoreboard.rightLast = -1;
        }
    }

    /**
     * Fills five parallel arrays of RANDOM_COUNT values: a span between minSpan and maxSpan, an
     * offset between minOffset and maxOffset, a value from 0 to maxRandom-1, and a point within
     * the screen.
     */
    private void initOffsets() {
        offsetsA = new int[RANDOM_COUNT];
        offsetsB = new int[RANDOM_COUNT];
        offsetsC = new int[RANDOM_COUNT];
        offsetsD = new int[RANDOM_COUNT];
        offsetsE = new int[RANDOM_COUNT];
        for (int i = 0; i < RANDOM_COUNT; i++) {
            offsetsA[i] = App.randomBetween(minSpan, maxSpan);
            offsetsB[i] = App.randomBetween(minOffset, maxOffset);
            offsetsC[i] = App.randomBetween(0, maxRandom - 1);
            offsetsD[i] = App.randomBetween(0, 0 + App.screenWidth);
            offsetsE[i] = App.randomBetween(0, 0 + App.screenHeight);
        }
    }

    /**
     * Delegates to setPhase with 1.
     */
    static void resetPhase() {
        setPhase(1);
    }

    private static int RANDOM_COUNT = 200;
    private static int maxRandom = 15;
    private static int minOffset = -2;
    private static int maxOffset = 2;
    private static int minSpan = 2;

}
