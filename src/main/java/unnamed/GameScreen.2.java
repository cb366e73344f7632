/*
 * Draws the cricket game's menu screens: the current field-set caption, the match roster table,
 * the bowling panel with its AI level and range, the two-option action buttons, and the innings
 * summary box. All of them read shared static state: the ListMenu renderer with currentMenu as its
 * active row, game2 for match data, and display for text, labels and the screen. Most draw
 * routines end by setting the soft keys from the renderer's current row. drawBowlingPanel and
 * drawActionButtons also advance game2's simulation and animation, so they must run once per frame
 * and not only on redraw. drawSummaryBox stores its row layout in fields (rowsTop, footerTop,
 * gapHeight, rowCount) and reads countA and xOffset to decide which scroll markers to draw.
 */
package unnamed;

public final class GameScreen extends BaseScreen {

    boolean active;
    public static boolean debugMode;
    public static boolean fastForward;
    public static boolean debugMode2;

    private byte mode;
    boolean busy;
    boolean alt;

    boolean flagO;
    public static ListMenu renderer;

    static Game assets;
    public static CricketGame game2;

    SizedImage backdrop;
    private SizedImage buttonImage;
    public static SizedImage fontLarge;
    private SizedImage panelC;
    private SizedImage panelD;
    private SizedImage panelE;
    /**
     * Both start at -1 and feed drawBowlingPanel: aiLevel offsets label indices (182 + aiLevel and
     * 184 + aiLevel) and aiRange is drawn as up to three digits, so both need real values before
     * that panel is shown.
     */
    private int aiLevel = -1;
    private int aiRange = -1;
    public static SizedImage backdrop2;

    Sequencer board;
    /**
     * In drawActionButtons these five ints are only passed as step indices to board.render and
     * board.isFinished; they are not layout values despite their names.
     */
    private int phase = 1;
    int optionA = 2;
    int columnCount = 3;
    int marginLeft = 4;
    int maxItems = 5;
    /**
     * Chooses which pair of board steps drawActionButtons renders each frame.
     */
    boolean cheatUsed = false;
    Sequencer board2;

    int inningsIndex;

    public static int currentMenu;

    /**
     * One-way latch for drawBowlingPanel: it becomes true once the scroll pan passes a sixteenth
     * of buttonImage's width, and from the next call on the runners are updated every frame.
     */
    private boolean waiting;

    /**
     * Each row of the roster and the bowling panel's title take a name from one of these three
     * arrays, chosen by display.stage (0, 1, 2); their lengths (5, 7, 2) cap how many matches each
     * stage can index.
     */
    private String[] stadiumNames = {"Feroz Shah", "Wankhede", "Eden Gardens", "S Mansingh", "Sardar Patel"};
    private String[] teamNames = {"S Mansingh", "Chidambaram", "Sardar Patel", "Wankhede", "Feroz Shah", "DY Patil", "Chinnaswamy"};
    private String[] venueNames = {"Wankhede", "Feroz Shah"};

    /**
     * Offset added to label 111 for the bowling panel's default title.
     */
    private int scrollOffset = 0;
    public static boolean autoScroll = false;

    /**
     * rowsTop, footerTop, gapHeight and rowCount are written by drawSummaryBox; countA and xOffset
     * are read there to place the scroll markers.
     */
    private int rowsTop;
    private int footerTop;
    private int xOffset;
    private int gapHeight;
    private int rowCount;
    private int countA;

    public static void drawCurrentFieldSet(int shot, int top) {
        // Builds one line of the form prefix + selected item label + suffix, fills a box under the
        // pitch image, then draws the ball course and a "CURRENT FIELD SET" caption in that box.
        display.setTextColor(display.textRenderer, 4);
        int textHeight = display.textRenderer.measureHeight((byte) 4);
        byte[] prefix;
        (prefix = new byte[6])[0] = -77;
        prefix[1] = 32;
        prefix[2] = 32;
        prefix[3] = 32;
        prefix[4] = 32;
        prefix[5] = 32;
        byte[] suffix;
        (suffix = new byte[6])[0] = 32;
        suffix[1] = 32;
        suffix[2] = 32;
        suffix[3] = 32;
        suffix[4] = 32;
        suffix[5] = -76;
        // The label is found by chaining the current menu row's selected item to that item's
        // labelId.
        byte[] bytes = display.labelsA[renderer.items[renderer.rows[currentMenu].selectedItem].labelId].getBytes();
        byte[] line;
        // The three copies place prefix at 0, the label at 6 and suffix at 6 + label length; a
        // 4-byte label gives a 16-byte line with the suffix at 10.
        display.copyBytes(line = new byte[prefix.length + bytes.length + suffix.length], prefix, 0);
        int offset = 0 + prefix.length;
        display.copyBytes(line, bytes, offset);
        display.copyBytes(line, suffix, offset + bytes.length);
        Rect box;
        (box = new Rect()).x = display.screenWidth - ListMenu.scrollBarImage.width >> 1;
        box.width = ListMenu.scrollBarImage.width;
        box.height = textHeight;
        // In playMode 2 the box sits a quarter line height below the pitch image; otherwise a full
        // line height below.
        if (display.playMode == 2) {
            box.y = top + game2.pitchImage.height + (display.textRenderer.getLineHeight() >> 2);
        } else {
            box.y = top + game2.pitchImage.height + display.textRenderer.getLineHeight();
        }
        display.screen.fillRect(box, -1, true);
        // The field-set line is drawn half a pitch height above top, so it is not covered by the
        // box filled just before.
        display.textRenderer.drawText(0, top - (game2.pitchImage.height >> 1), line, 32);
        game2.drawBallCourse(shot, top);
        display.setTextColor(display.textRenderer, 8);
        // CricketGame.tick selects one of a run of consecutive labels starting at 241; the caption
        // is drawn one pixel inside the filled box.
        String label = new StringBuffer("CURRENT FIELD SET: ").append(display.labelsA[241 + CricketGame.tick]).toString();
        display.textRenderer.drawText(0, box.y + 1, label.getBytes(), 32);
    }

    public final void drawPlayerRoster() {
        // Each row is 27 px tall (25 px cell plus 2 px gap) with three columns of 73, 73 and 76 px
        // separated by 2 px, about 228 px in total; the body height is matchCount * 27 + 2, so 3
        // matches give 83 px.
        int boxX = display.screenWidth - ListMenu.scrollBarImage.width >> 1;
        int boxY = 17 + ListMenu.scrollBarImage.height;
        int[] columnWidths = {73, 73, 76};
        painter.drawSprite(backdrop2, 0, 0, 0, 0, backdrop2.width, backdrop2.height, 0);
        painter.drawSprite(ListMenu.scrollBarImage, boxX, boxY, 0, 0, ListMenu.scrollBarImage.width, ListMenu.scrollBarImage.height, 0);
        Rect header;
        (header = new Rect()).set(boxX, boxY + ListMenu.scrollBarImage.height, ListMenu.scrollBarImage.width, ListMenu.scrollBarImage.height);
        display.setTextColor(display.textRenderer, 7);
        byte[] title = display.labelsA[63].getBytes();
        // Status 3 swaps the title to a different label.
        if (display.gameState.status == 3) {
            title = display.labelsA[68].getBytes();
        }
        int titleY = boxY + (ListMenu.scrollBarImage.height - display.textRenderer.getLineHeight() >> 1) + 2;
        display.textRenderer.drawText((display.textRenderer.measureWidth(title, display.textRenderer.metrics.spacing) >> 1) + boxX, titleY, title, 8);
        // The header strip starts below the scroll-bar image, so filling it after drawing the
        // title does not cover the title.
        display.screen.fillRect(header, -16777216, true);
        Rect body;
        (body = new Rect()).set(boxX, header.y + header.height, ListMenu.scrollBarImage.width, display.gameState.matchCount * 27 + 2);
        display.screen.fillRect(body, -1843897, true);
        Rect nameCell = new Rect();
        Rect teamCell = new Rect();
        Rect venueCell = new Rect();
        String name = "";
        String team = "";
        display.setTextColor(display.textRenderer, 4);
        for (int row = 0; row < display.gameState.matchCount; row++) {
            int rowOffset = row * 27;
            int rowY = header.y + header.height + 2 + rowOffset;
            nameCell.set(boxX + 2, rowY, columnWidths[0], 25);
            display.screen.fillRect(nameCell, -12315648, true);
            String ordinal;
            // Rows 0 to 2 get their own ordinal suffix label; every later row shares label 171.
            switch (row) {
                case 0: ordinal = display.labelsA[168]; break;
                case 1: ordinal = display.labelsA[169]; break;
                case 2: ordinal = display.labelsA[170]; break;
                default: ordinal = display.labelsA[171]; break;
            }
            // For a stage other than 0, 1 or 2, name and team keep the previous row's values
            // (empty strings on the first row).
            if (display.stage == 0) {
                name = new StringBuffer(" ").append(row + 1).append(ordinal).append(" ").append("Test").toString();
                // row indexes the stage's name array directly, so a matchCount above that array's
                // length throws ArrayIndexOutOfBoundsException.
                team = stadiumNames[row];
            } else if (display.stage == 1) {
                name = new StringBuffer(" ").append(row + 1).append(ordinal).toString();
                team = teamNames[row];
            } else if (display.stage == 2) {
                name = new StringBuffer(" ").append(row + 1).append(ordinal).toString();
                team = venueNames[row];
            }
            byte[] nameBytes = name.getBytes();
            int nameWidth = display.textRenderer.measureWidth(nameBytes, 0);
            // Centres the text in the first column: a 41 px name gives 2 + (73 - 41) / 2 = 18 px
            // from boxX.
            int nameX = 2 + (columnWidths[0] - nameWidth >> 1);
            display.textRenderer.drawText(nameX + boxX, rowY + (25 - display.textRenderer.getLineHeight() >> 1), nameBytes, 8);
            int teamY = header.y + header.height + 2 + rowOffset;
            teamCell.set(nameCell.x + nameCell.width + 2, teamY, columnWidths[1], 25);
            display.screen.fillRect(teamCell, -10939383, true);
            byte[] teamBytes = team.getBytes();
            int teamWidth = display.textRenderer.measureWidth(teamBytes, 0);
            int teamX = nameCell.x + nameCell.width + 2 + (columnWidths[1] - teamWidth >> 1);
            display.textRenderer.drawText(teamX, teamY + (25 - display.textRenderer.getLineHeight() >> 1), teamBytes, 8);
            int venueY = header.y + header.height + 2 + rowOffset;
            venueCell.set(teamCell.x + teamCell.width + 2, venueY, columnWidths[2], 25);
            display.screen.fillRect(venueCell, -8310766, true);
            // In stage 2 with playMode 1 the result text is compared with label 158 using ==, so
            // it is swapped for the player-side label 221 + playerSide only when getResultLabel
            // returns that same String object.
            byte[] venueBytes = getResultLabel(row).getBytes();
            if (display.stage == 2 && display.playMode == 1) {
                String venueLabel = display.labelsA[158];
                if (getResultLabel(row) == venueLabel) {
                    venueBytes = display.labelsA[221 + display.playerSide].getBytes();
                }
            }
            int venueWidth = display.textRenderer.measureWidth(venueBytes, 0);
            int venueX = teamCell.x + teamCell.width + 2 + (columnWidths[2] - venueWidth >> 1);
            display.textRenderer.drawText(venueX, venueY + (25 - display.textRenderer.getLineHeight() >> 1), venueBytes, 8);
        }
        // The column headings reuse the cell rects left from the loop; their x and width are the
        // same on every row, so any row gives the right columns.
        display.setTextColor(display.textRenderer, 10);
        int headerY = header.y + (header.height - display.textRenderer.getLineHeight() >> 1);
        byte[] headerLeft = display.labelsA[65].getBytes();
        int headerLeftW = display.textRenderer.measureWidth(headerLeft, 0);
        int leftX = nameCell.x + 2 + (columnWidths[0] - headerLeftW >> 1);
        display.textRenderer.drawText(leftX, headerY, headerLeft, 8);
        byte[] headerMid = display.labelsA[66].getBytes();
        int headerMidW = display.textRenderer.measureWidth(headerMid, 0);
        int midX = nameCell.x + nameCell.width + 2 + (columnWidths[1] - headerMidW >> 1);
        display.textRenderer.drawText(midX, headerY, headerMid, 8);
        byte[] headerRight = display.labelsA[67].getBytes();
        int headerRightW = display.textRenderer.measureWidth(headerRight, 0);
        int rightX = teamCell.x + teamCell.width + 2 + (columnWidths[2] - headerRightW >> 1);
        display.textRenderer.drawText(rightX, headerY, headerRight, 8);
        display.setSoftKeys(renderer.rows[currentMenu].leftKey, renderer.rows[currentMenu].rightKey);
    }

    public final void drawBowlingPanel(int step, long time) {
        // Besides drawing, this call pans the camera offset and advances the match simulation, so
        // it drives the game each frame.
        renderer.drawBackground(buttonImage, fontLarge);
        Point pan = renderer.getScrollPos();
        // Translating by the negative scroll position keeps CricketGame.offset in step with the
        // renderer's pan.
        CricketGame.offset.translate(-pan.x, -pan.y);
        // With a 320 px buttonImage the latch trips once the pan reaches -20; on that frame
        // updateRunners is still skipped because the branches are exclusive.
        if (!waiting && -pan.x >= buttonImage.width >> 4) {
            waiting = true;
        } else if (waiting) {
            game2.updateRunners(step);
        }
        game2.updateFrame(step, time);
        game2.updateFielders(time);
        game2.updateFielderBodies();
        game2.updateBowlerBodies();
        display.setTextColor(display.textRenderer, 7);
        // In playMode 2 the info panels are not drawn, but the simulation above still runs and the
        // soft keys are still set.
        if (display.playMode != 2) {
            int doubleHeight = 2 * display.textRenderer.getLineHeight();
            int panelX = display.screenWidth - ListMenu.scrollBarImage.width >> 1;
            int panelY = display.screenHeight - doubleHeight >> 1;
            painter.drawSprite(ListMenu.scrollBarImage, panelX, panelY, 0, 0, ListMenu.scrollBarImage.width, ListMenu.scrollBarImage.height, 0);
            Rect panel;
            (panel = new Rect()).x = panelX;
            panel.y = panelY + ListMenu.scrollBarImage.height;
            panel.width = ListMenu.scrollBarImage.width;
            // The backing panel is two panelD heights plus 16 px tall; the same Rect is then
            // narrowed and reused for the three columns.
            panel.height = (panelD.height << 1) + 16;
            display.screen.fillRect(panel, -14152703, true);
            // Column widths are a third of the image width minus 6, placed at panelX + 5 * (col +
            // 1) + width * col; with a 222 px image the columns are 68 px wide at offsets 5, 78
            // and 151.
            panel.width = ListMenu.scrollBarImage.width / 3 - 6;
            panel.y = panelY + ListMenu.scrollBarImage.height + 4;
            panel.height = (panelD.height << 1) + 5;
            int stumpY = panelY + (ListMenu.scrollBarImage.height - display.rightSprite.height >> 1) - 13;
            painter.drawSprite(display.rightSprite, panelX + ListMenu.scrollBarImage.width - display.rightSprite.width, stumpY, 0, 0, display.rightSprite.width, display.rightSprite.height, 0);
            int bowlerY = panelY + (ListMenu.scrollBarImage.height - display.leftSprite.height >> 1) - 13;
            painter.drawSprite(display.leftSprite, panelX, bowlerY, 0, 0, display.leftSprite.width, display.leftSprite.height, 0);
            // The default title comes from label 111 + scrollOffset; in playMode 1 it is replaced
            // by the current match's name from the stage's array at matchIndex.
            byte[] label = display.labelsA[111 + scrollOffset].getBytes();
            if (display.playMode == 1) {
                for (int idx = 0; idx < display.gameState.matchCount; idx++) {
                    if (display.stage == 0) {
                        label = stadiumNames[display.gameState.matchIndex].getBytes();
                    } else if (display.stage == 1) {
                        label = teamNames[display.gameState.matchIndex].getBytes();
                    } else if (display.stage == 2) {
                        label = venueNames[display.gameState.matchIndex].getBytes();
                    }
                }
            }
            int textY = panelY + (ListMenu.scrollBarImage.height - display.textRenderer.getLineHeight() >> 1) + 2;
            display.textRenderer.drawText(panelX + display.leftSprite.width + (display.leftSprite.width >> 1), textY, label, 8);
            display.setTextColor(display.textRenderer, 4);
            int labelIdA = 182 + aiLevel;
            byte[] labelA = display.labelsA[labelIdA].getBytes();
            int labelIdB = 184 + aiLevel;
            byte[] labelB = display.labelsA[labelIdB].getBytes();
            for (int col = 0; col < 3; col++) {
                panel.x = panelX + 5 * (col + 1) + panel.width * col;
                display.screen.fillRect(panel, -5882623, true);
                // textX centres panelC in the column; column 2 draws panelD at this same x, so
                // panelD is placed by panelC's width.
                int textX = panel.x + (panel.width - panelC.width >> 1);
                int boxY = panel.y + (panel.height - panelC.height >> 1) - 8;
                if (col == 0) {
                    painter.drawSprite(panelC, textX, boxY, 0, 0, panelC.width, panelC.height, 0);
                    textX = panel.x + (panel.width - display.textRenderer.measureWidth(labelA, 0) >> 1);
                    display.textRenderer.drawText(textX, boxY + panelC.height + 4, labelA, 8);
                }
                if (col == 1) {
                    // panelE is a strip of ten equal digit cells; digitsX centres four cell widths
                    // (the shift by 2 multiplies by 4) in the column.
                    int digitsX = panel.x + (panel.width - (panelE.width / 10 << 2) >> 1);
                    int rangeValue = aiRange;
                    int digitY = boxY - 8;
                    int startX = digitsX;
                    int value = rangeValue;
                    GameScreen self = this;
                    int place = 100;
                    int digitW = self.panelE.width / 10;
                    int started = 0;
                    int rest = value;
                    // three digits cut from a strip of ten, leading zeros skipped
                    for (int p = 0; p < 3; p++) {
                        int digit;
                        // For aiRange 47: place 100 gives digit 0, which is skipped; place 10
                        // gives 4, drawn one cell right of startX; place 1 gives 7. A value of 0
                        // draws only the last digit.
                        if ((digit = rest / place) != 0) {
                            started = 1;
                        }
                        if (started != 0 || p == 2) {
                            // The source x of digit * digitW picks that digit's cell from the
                            // strip.
                            painter.drawSprite(self.panelE, startX + p * digitW, digitY, digit * digitW, 0, digitW, self.panelE.width, 0);
                        }
                        rest %= place;
                        place /= 10;
                    }
                    // The caption under the digits uses label 181 and sits 2 px lower than the
                    // other columns' captions.
                    textX = panel.x + (panel.width - display.textRenderer.measureWidth(display.labelsA[181].getBytes(), 0) >> 1);
                    display.textRenderer.drawText(textX, boxY + panelC.height + 4 + 2, display.labelsA[181].getBytes(), 8);
                }
                if (col == 2) {
                    painter.drawSprite(panelD, textX, boxY, 0, 0, panelD.width, panelD.height, 0);
                    int digitsX = panel.x + (panel.width - display.textRenderer.measureWidth(labelB, 0) >> 1);
                    display.textRenderer.drawText(digitsX, boxY + panelC.height + 4, labelB, 8);
                }
            }
        }
        display.setSoftKeys(renderer.rows[currentMenu].leftKey, renderer.rows[currentMenu].rightKey);
    }

    public final void drawActionButtons(long time) {
        // Advances the animation, renders two board steps, clears the player input state and
        // updates the score HUD before drawing the menu, so calling it changes game state every
        // frame.
        game2.animation.advance();
        // With the default fields this renders steps 1 then 0 normally, or steps 3 then 2 when
        // cheatUsed is set.
        if (!cheatUsed) {
            board.render(phase);
            board.render(0);
        } else {
            board.render(columnCount);
            board.render(optionA);
        }
        game2.playerControl.input.setState(0);
        game2.scoreHud.update();
        // Once step optionA (2 by default) has finished, step marginLeft (4) or maxItems (5) is
        // also rendered, depending on alt.
        if (board.isFinished(optionA)) {
            if (alt) {
                board.render(marginLeft);
            } else {
                board.render(maxItems);
            }
        }
        Rect bounds = renderer.getArea();
        // cell and bounds are the same Rect, so the 15 px added to the height applies to every use
        // of cell below.
        Rect cell = bounds;
        bounds.height += 15;
        renderer.drawMenu(currentMenu, time);
        int labelWidth = 0;
        int spare = 0;
        Rect cellLabel = new Rect();
        int labelIdA = -1;
        int labelIdB = -1;
        int modeSlot = -1;
        // Menu 15 shows labels 46 and 47, and menu 16 shows 48 and 49 when alt is set; menu 16
        // without alt sets modeSlot to -2, which skips everything after the menu itself.
        if (currentMenu == 15) {
            labelIdA = 46;
            labelIdB = 47;
        } else if (currentMenu == 16) {
            if (alt) {
                labelIdA = 48;
                labelIdB = 49;
            } else {
                modeSlot = -2;
            }
        }
        // Other menus reach this block with both label ids at -1, so only the backing fill and the
        // side sprite are drawn.
        if (modeSlot == -1) {
            int textHeight = display.textRenderer.measureHeight((byte) 0);
            int textY = cell.y + (textHeight >> 1);
            cellLabel.x = cell.x;
            cellLabel.y = textY;
            cellLabel.width = ListMenu.rowImageDim.width - 1;
            cellLabel.height = ListMenu.rowImageDim.height;
            display.screen.fillRect(cell, -12315648, true);
            if (labelIdA != -1) {
                byte[] labelBytes = display.labelsA[labelIdA].getBytes();
                labelWidth = display.textRenderer.measureWidth(labelBytes, 0);
                int labelX = cell.x + (display.rightSprite.width >> 1) + (ListMenu.rowImageDim.width - labelWidth >> 1);
                // The selected option is drawn over rowImage in text colour 8; the other is drawn
                // on a plain fill in colour 4.
                if (renderer.getRowSelection(currentMenu) == 0) {
                    painter.drawSprite(ListMenu.rowImage, cell.x, textY, 0, 0, cell.width, ListMenu.rowImage.height, 0);
                    display.setTextColor(display.textRenderer, 8);
                } else {
                    display.screen.fillRect(cellLabel, -5745650, true);
                    display.setTextColor(display.textRenderer, 4);
                }
                display.textRenderer.drawText(labelX, textY + (ListMenu.rowImage.height - display.textRenderer.getLineHeight() >> 1), labelBytes, 8);
            }
            if (labelIdB != -1) {
                byte[] labelBytes = display.labelsA[labelIdB].getBytes();
                // The second label is centred with the first label's measured width, not its own.
                int labelX = cell.x + (display.rightSprite.width >> 1) + (ListMenu.rowImageDim.width - labelWidth >> 1);
                // The second option is placed about half the cell height below the first.
                int textY2 = cell.y + (cell.height >> 1) + (textHeight >> 1) - 8;
                cellLabel.y = textY2;
                if (renderer.getRowSelection(currentMenu) == 1) {
                    painter.drawSprite(ListMenu.rowImage, cell.x, textY2, 0, 0, cell.width, ListMenu.rowImage.height, 0);
                    display.setTextColor(display.textRenderer, 8);
                } else {
                    display.screen.fillRect(cellLabel, -5745650, true);
                    display.setTextColor(display.textRenderer, 4);
                }
                display.textRenderer.drawText(labelX, textY2 + (ListMenu.rowImage.height - display.textRenderer.getLineHeight() >> 1), labelBytes, 8);
            }
            // Narrowing cell to twice the sprite width and filling it again clears the left area
            // for the player-side sprite, drawn 47 px tall and centred vertically.
            cell.width = display.rightSprite.width << 1;
            display.screen.fillRect(cell, -12315648, true);
            // playerSide 0 draws the right sprite and returns, 1 draws the left sprite, and any
            // other value draws nothing.
            if (display.playerSide == 0) {
                painter.drawSprite(display.rightSprite, cell.x + (display.rightSprite.width >> 1), cell.y + (cell.height - 47 >> 1), 0, 0, display.rightSprite.width, 47, 0);
                return;
            }
            if (display.playerSide == 1) {
                painter.drawSprite(display.leftSprite, cell.x + (display.leftSprite.width >> 1), cell.y + (cell.height - 47 >> 1), 0, 0, display.leftSprite.width, 47, 0);
            }
        }
    }

    private void drawSummaryBox(int side, String text) {
        int boxW;
        // side selects the heading label (207 + side) and which sprite is shown: 0 for the right
        // sprite, 1 for the left.
        String heading = display.labelsA[side + 207];
        painter.drawSprite(backdrop2, 0, 0, 0, 0, backdrop2.width, backdrop2.height, 0);
        int boxX = display.screenWidth - ListMenu.scrollBarImage.width >> 1;
        boxW = ListMenu.scrollBarImage.width;
        display.setTextColor(display.textRenderer, 7);
        int boxY = 17 + (ListMenu.scrollBarImage.height >> 1);
        painter.drawSprite(ListMenu.scrollBarImage, display.screenWidth - ListMenu.scrollBarImage.width >> 1, boxY, 0, 0, ListMenu.scrollBarImage.width, ListMenu.scrollBarImage.height, 0);
        int textY = boxY + (ListMenu.headerImage.height - display.textRenderer.measureHeight(ListMenu.text) >> 1) - 3;
        display.textRenderer.drawText(display.rightSprite.width + boxX, textY, text.getBytes(), 8);
        int sideW = display.rightSprite.width;
        if (side == 1) {
            sideW = display.leftSprite.width;
        }
        Rect outer;
        (outer = new Rect()).x = boxX;
        outer.width = boxW;
        outer.y = boxY + ListMenu.scrollBarImage.height;
        // The outer area runs down to 45 px above the bottom of the screen.
        outer.height = display.screenHeight - outer.y - 45;
        Rect inner;
        (inner = new Rect()).x = outer.x;
        inner.y = outer.y - 1;
        inner.width = outer.width;
        inner.height = display.textRenderer.measureHeight((byte) 0) + 2;
        display.setTextColor(display.textRenderer, 10);
        display.screen.fillRect(inner, -16777216, true);
        display.screen.fillArea(inner.x, inner.y + inner.height, inner.width, 1, -618212, false);
        int headingX = outer.x + sideW + 1;
        // footerTop keeps the vertical text offset inside the heading strip for other code.
        footerTop = inner.y + (inner.height - display.textRenderer.measureHeight((byte) 0) >> 1);
        display.textRenderer.drawText(headingX, footerTop, heading.getBytes(), 8);
        int sideY = boxY - ListMenu.scrollBarImage.height;
        if (side == 0) {
            painter.drawSprite(display.rightSprite, boxX, sideY, 0, 0, sideW, 47, 0);
        } else if (side == 1) {
            painter.drawSprite(display.leftSprite, boxX, sideY, 0, 0, sideW, 47, 0);
        }
        display.setTextColor(display.textRenderer, 4);
        Rect detail;
        (detail = new Rect()).x = boxX;
        detail.height = 2 * display.textRenderer.measureHeight((byte) 0) + 4;
        detail.width = boxW;
        // The detail box, holding overs, extras and total, sits 30 px above the bottom of the
        // outer area and is two text lines plus 4 px tall.
        detail.y = outer.y + outer.height - 30;
        Rect extraBox;
        (extraBox = new Rect()).x = boxX;
        extraBox.y = inner.y + inner.height + 1;
        extraBox.width = outer.width;
        extraBox.height = detail.y - detail.height - 25;
        display.screen.fillRect(extraBox, -5882623, true);
        display.screen.fillRect(detail, -16777216, true);
        String oversText;
        // Partial overs show as overs.balls, for example "OVERS: 12.3"; with no extra balls only
        // "OVERS: 12" is shown.
        if (game2.playerControl.balls > 0) {
            oversText = new StringBuffer("OVERS: ").append(game2.playerControl.overs).append(".").append(game2.playerControl.balls).toString();
        } else {
            oversText = new StringBuffer("OVERS: ").append(game2.playerControl.overs).toString();
        }
        display.textRenderer.drawText((sideW >> 1) + boxX, detail.y + 2, oversText.getBytes(), 8);
        int extrasY = detail.y + 4 + display.textRenderer.measureHeight((byte) 0);
        String extrasText = new StringBuffer("EXTRAS: ").append(assets.team.extras).toString();
        display.textRenderer.drawText((sideW >> 1) + boxX, extrasY, extrasText.getBytes(), 8);
        String totalPrefix = "TOTAL: ";
        String totalText;
        // 0x1000 equals 4096, so this tests whether that flag bit is clear: if so, plain runs are
        // shown; if set, runsAt picks the slot (slotCount / 2) - 1, for example 9 when slotCount
        // is 20.
        if ((game2.playerControl.flags & 0x1000) != 4096) {
            totalText = new StringBuffer(totalPrefix).append(game2.playerControl.runs).toString();
        } else {
            totalText = new StringBuffer(totalPrefix).append(game2.playerControl.runsAt((Constants.slotCount >> 1) - 1)).toString();
            // In stage 0 with playMode 1 and innings at most 1, the total is overridden by runs
            // plus getExtraRuns().
            if (display.stage == 0 && display.playMode == 1 && game2.playerControl.innings <= 1) {
                totalText = new StringBuffer("TOTAL: ").append(game2.playerControl.runs + game2.playerControl.getExtraRuns()).toString();
            }
        }
        // Wickets are appended unless all 10 are down, giving "TOTAL: 145/3" but "TOTAL: 145".
        if (game2.playerControl.wickets != 10) {
            totalText = new StringBuffer(totalText).append("/").append(game2.playerControl.wickets).toString();
        }
        int totalY = detail.y + (detail.height - display.textRenderer.measureHeight((byte) 0) >> 1);
        int totalWidth = display.textRenderer.measureWidth(totalText.getBytes(), display.textRenderer.metrics.spacing);
        // Right-aligns the total, leaving half the side sprite's width as margin from the box's
        // right edge.
        display.textRenderer.drawText(boxX + ListMenu.scrollBarImage.width - totalWidth - (sideW >> 1), totalY, totalText.getBytes(), 8);
        // The soft-key pair depends on whether flag 2048 or 4096 is set on the player control.
        if (game2.playerControl.hasFlag(2048) || game2.playerControl.hasFlag(4096)) {
            display.setSoftKeys(2, -1);
        } else {
            display.setSoftKeys(-1, 6);
        }
        // Up to 11 rows are listed, or the team's playerCount in menu 4.
        int maxCount = 11;
        if (currentMenu == 4) {
            maxCount = assets.team.playerCount;
        }
        gapHeight = detail.y - inner.y - inner.height;
        // rowCount is how many rows of rowImage height plus 2 px fit in the gap: a 200 px gap with
        // 18 px rows fits 10, then it is capped at maxCount.
        rowCount = gapHeight / (ListMenu.rowImage.height + 2);
        if (rowCount > maxCount) {
            rowCount = maxCount;
        }
        rowsTop = inner.y + inner.height + 2;
        byte[] padA;
        (padA = new byte[2])[0] = 32;
        padA[1] = -79;
        byte[] padB;
        (padB = new byte[2])[0] = -78;
        padB[1] = 32;
        display.setTextColor(display.textRenderer, 4);
        // The markers show that more rows remain: padB when rows past countA + rowCount are
        // hidden, padA when countA > 0. With countA 0, rowCount 8 and maxCount 11, only padB is
        // drawn; the two are placed at xOffset and -xOffset on the same y.
        if (countA + rowCount < maxCount) {
            display.textRenderer.drawText(xOffset, display.screenHeight - ListMenu.rowImage.height * 5 + 4, padB, 32);
        }
        if (countA > 0) {
            display.textRenderer.drawText(-xOffset, display.screenHeight - ListMenu.rowImage.height * 5 + 4, padA, 32);
        }
    }

}
