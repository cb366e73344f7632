/*
 * Runs the game's front-end menus as one screen. A static menu number picks which page is set up,
 * drawn and fed input: list pages, text pages, the team pick, the batting order or the loading
 * wait. openMenu builds the chosen page into the shared ListMenu and lays out its touch buttons,
 * and restart draws it. keyPressed turns a key or touch into a row index for onInput, which moves
 * the selection or passes choices to selectItem and goBack; both of those usually end by calling
 * openMenu again. Choices are written straight into GameHost statics and SaveManager flags: game
 * mode, stage, teams, overs and batting order. resume must run before any page is shown, because
 * it initializes the menu rows and opens menu 0; pause tears that state down again.
 */
package unnamed;

import Default.CricketMidlet;

public final class GameMenu extends BaseScreen {
    /**
     * Public copy of the batting-order row picked as the first half of a swap, -1 when none;
     * onInput and goBack set and clear it together with selectedItem.
     */
    public static int pendingSelection = -1;
    public static int[][] itemWidths = new int[][]{
            new int[]{8, 7, 7, 8, 7},
            new int[]{7, 6, 5, 6, 6},
            new int[]{9, 9, 8, 9, 8},
            new int[]{8, 7, 7, 8, 7},
            new int[]{8, 8, 7, 7, 8},
            new int[]{6, 5, 4, 6, 6},
            new int[]{8, 8, 7, 8, 9},
            new int[]{9, 8, 8, 9, 8},
            new int[]{5, 5, 5, 5, 6},
            new int[]{7, 7, 6, 7, 7},
            new int[]{7, 6, 6, 7, 7},
            new int[]{5, 6, 5, 5, 6},
    };
    /**
     * Number of the open page, shared with the static drawBackground and set by openMenu before
     * each page is built; pause sets it to -1.
     */
    private static int currentMenu;
    /**
     * Static, so one backdrop object serves every GameMenu instance; resume loads its image and
     * pause resets it.
     */
    private static SizedImage backdrop;
    private GameHost game;
    /**
     * Page open before the latest openMenu call. On menu 15 it tells a fresh entry apart from a
     * reopen after a pick or swap, and on menu 5 it marks a reopen from itself.
     */
    private int previousMenu;
    private ListMenu menuStruct;
    private SizedImage itemBox;
    private SizedImage arrowBox;
    private SizedImage wingImage;
    private SizedImage softKeyLeft;
    private SizedImage softKeyLeftPressed;
    private SizedImage softKeyRight;
    private SizedImage softKeyRightPressed;
    /**
     * Row of menu 15 picked for a swap, or -1 when nothing is picked; openMenu reads it to copy
     * the picked player's name.
     */
    private int selectedItem;
    /**
     * Item ids read back from the menu after a team page is laid out; each refresh replaces the
     * array rather than merging into it.
     */
    private int[] itemHandles;
    /**
     * Flag checked when menu 12 opens; when it is set, that page plays sound 3 and clears it.
     */
    private boolean soundPending;
    /**
     * Last three keys seen on menu 3, oldest first; starts as zeros and is compared with the cheat
     * code in checkCheat.
     */
    private int[] cheatHistory;
    /**
     * Left edge of the team panel on menus 8 and 11. It starts one screen width off the left edge,
     * and restart moves it right by 45 per draw until the panel is centred.
     */
    private int scrollOffset;

    public GameMenu() {
        this.itemBox = null;
        this.arrowBox = null;
        this.wingImage = null;
        this.softKeyLeft = null;
        this.softKeyLeftPressed = null;
        this.softKeyRight = null;
        this.softKeyRightPressed = null;
        this.cheatHistory = new int[3];
        this.scrollOffset = 0;
        options.interval = 30L;
        options.loop = true;
        // The shared host is cast to GameHost, so this screen can only be built while the host is
        // a GameHost; otherwise the cast throws ClassCastException.
        this.game = (GameHost) BaseScreen.host;
        this.menuStruct = new ListMenu();
        // Menu 0 starts on its first row; resume copies this value into rows[0].selection after
        // opening the page.
        GameHost.savedSelection = 0;
        // -1 means no batting-order row is picked yet.
        this.selectedItem = -1;
        if (this.itemBox == null) {
            this.itemBox = new SizedImage();
        }
        if (this.arrowBox == null) {
            this.arrowBox = new SizedImage();
        }
        if (this.wingImage == null) {
            this.wingImage = new SizedImage();
        }
        // Only the four soft-key images get their data here. itemBox, arrowBox and wingImage stay
        // empty until loadImages fills them when menu 8 opens.
        if (this.softKeyLeft == null) {
            this.softKeyLeft = new SizedImage();
            this.softKeyLeft.load(56321);
        }
        if (this.softKeyLeftPressed == null) {
            this.softKeyLeftPressed = new SizedImage();
            this.softKeyLeftPressed.load(56320);
        }
        if (this.softKeyRight == null) {
            this.softKeyRight = new SizedImage();
            this.softKeyRight.load(57345);
        }
        if (this.softKeyRightPressed == null) {
            this.softKeyRightPressed = new SizedImage();
            this.softKeyRightPressed.load(57344);
        }
        // Created once for all instances; its image data is loaded in resume and released in
        // pause, not here.
        if (GameMenu.backdrop == null) {
            GameMenu.backdrop = new SizedImage();
        }
        this.itemHandles = null;
        this.soundPending = false;
        options.buttonCount = 20;
    }

    /**
     * Frees the menu's row resources; a full pause releases them the same way.
     */
    public final void dispose() {
        this.menuStruct.releaseAll();
    }

    /**
     * Refreshes the id list from the menu; called right after layoutRowItems on the team pages so
     * the ids match the rows just laid out.
     */
    private void refreshItemHandles() {
        if (this.itemHandles != null) {
            this.itemHandles = null;
        }
        this.itemHandles = this.menuStruct.getItemIds();
    }

    /**
     * Prepares the shared panel renderer to show a block of text. GameHost.textStyle and
     * GameHost.theme serve as scratch objects: after copyStyle and copyTheme, only the font, the
     * colours, the text flags, the padding and the fill are overridden before each is set back on
     * the renderer. The boxed form adds 6 of padding and a filled background; the flat form has
     * neither. Both forms turn the top and bottom arrows off.
     */
    private void setupTextPanel(final byte[] text, final boolean boxed, final int textFlags) {
        GameHost.panelRenderer.textRenderer.copyStyle(GameHost.textStyle);
        GameHost.textStyle.fontId = 4;
        GameHost.textStyle.color = this.menuStruct.textColor;
        GameHost.textStyle.backgroundColor = this.menuStruct.highlightColor;
        GameHost.panelRenderer.textRenderer.setStyle(GameHost.textStyle);
        GameHost.panelRenderer.copyTheme(GameHost.theme);
        GameHost.theme.textFlags = textFlags;
        if (boxed) {
            GameHost.theme.padding = 6;
            GameHost.theme.backgroundColor = -16777216;
            GameHost.theme.borderColor = 0;
        } else {
            GameHost.theme.backgroundColor = 0;
            GameHost.theme.borderColor = 0;
            GameHost.theme.padding = 0;
        }
        GameHost.theme.showTopArrow = false;
        GameHost.theme.showBottomArrow = false;
        GameHost.panelRenderer.setTheme(GameHost.theme);
        GameHost.panelRenderer.setText(text);
    }

    /**
     * Makes menu the current page. First it resets the shared menu state; then the switch fills in
     * the rows, the title, the next and parent links and the touch buttons for that page. resetRow
     * makes the page forget its remembered row. Passing -1 opens menu 0 with a reset. Some cases
     * call openMenu again (6 to 8 and 7 to 13), so previousMenu ends up as the page that
     * redirected.
     */
    private void openMenu(int menu, boolean resetRow) {
        if (menu == -1) {
            this.previousMenu = 0;
            menu = 0;
            GameMenu.currentMenu = 0;
            resetRow = true;
        }
        // previousMenu is taken before currentMenu changes; on the -1 path both have already
        // become 0.
        this.previousMenu = GameMenu.currentMenu;
        GameMenu.currentMenu = menu;
        GameHost.setupTextStyle(GameHost.textRenderer);
        GameHost.setupPanelStyle(GameHost.panelRenderer);
        // Seven visible rows unless a case below changes it: 6 for menu 9 and 11 for menu 15.
        this.menuStruct.setCapacity(7);
        GameHost.showLogo = true;
        // drawBackground draws the logo only while showLogo is true, so the text pages (2, 3, 4,
        // 16), the team page 8 and the batting order 15 show none.
        if (menu == 2 || menu == 3 || menu == 4 || menu == 8 || menu == 15 || GameMenu.currentMenu == 16) {
            GameHost.showLogo = false;
        }
        this.menuStruct.scrolling = true;
        // Select keys reach selectItem only while scrolling is false. Each option change on menu 5
        // reopens menu 5, and keeping scrolling off there lets the next change through as well.
        if (this.previousMenu == 5 && menu == 5) {
            this.menuStruct.scrolling = false;
        }
        if (menu == 9) {
            this.menuStruct.setCapacity(6);
        }
        else if (menu == 15) {
            this.menuStruct.setCapacity(11);
        }
        this.menuStruct.setMode(0);
        ListMenu.setState((byte)0);
        this.menuStruct.resetColors();
        // Only a reset forgets the row last chosen on this page. goBack passes false when
        // returning to menus 6 and 12, so their old selection comes back.
        if (resetRow) {
            this.menuStruct.rows[menu].reset();
        }
        this.menuStruct.layoutColumns(6);
        // Every page except the main menu starts in silence with no current sound channel.
        if (menu != 0) {
            this.game.sound.silence();
            SoundController.currentChannel = -1;
        }
        switch (menu) {
            case 0: {
                // While SoundController.muted is set, the main menu silences sound and then plays
                // sound 0 again from the start.
                if (SoundController.muted) {
                    this.game.sound.silence();
                    this.game.sound.play((byte)0);
                }
                final int[] itemIds = { 35, 18, 54, 19, 20, 22 };
                final int[] stringIds = { 14, 6, 9, 5, 2, 4 };
                final int length = itemIds.length;
                this.menuStruct.layoutColumns(length);
                GameHost.gameMode = -1;
                this.menuStruct.setup(menu, itemIds, stringIds, 72, -1, length, -1, -1, -1, -1);
                this.menuStruct.layoutRowItems(menu, itemIds, length);
                this.menuStruct.alignTo(this.menuStruct.getArea().height);
                this.clearButtons();
                // Each row's touch button sits 5 to the left of the one above it: rows 0, 1 and 2
                // start at x 70, 65 and 60. All of them send key 27, and each button's index
                // equals its row.
                for (int i = 0; i < length; ++i) {
                    this.setButton(i, 70 - i * 5, this.menuStruct.rowPositions[i].y, ListMenu.highlightImage.width, ListMenu.highlightImage.height, 27);
                }
                // The soft keys follow the row buttons. Key 29, which goBack handles, sits near
                // the bottom right. Key 21 sits near the bottom left, where restart draws
                // softKeyRight or its pressed image depending on SoundController.muted.
                buttonIndex = length;
                this.setButton(buttonIndex, GameHost.screenWidth - (this.softKeyLeft.width << 1), GameHost.screenHeight - (this.softKeyLeft.height << 1), this.softKeyLeft.width, this.softKeyLeft.height, 29);
                ++buttonIndex;
                this.setButton(buttonIndex, this.softKeyLeft.width, GameHost.screenHeight - (this.softKeyRight.height << 1), this.softKeyRight.width, this.softKeyRight.height, 21);
                ++buttonIndex;
                break;
            }
            case 2: {
                // The help strings are loaded once from resource 43008 into an array sized by its
                // line count; goBack drops them, so the next visit reads them again.
                if (GameHost.helpText == null) {
                    GameHost.helpText = new String[GameHost.countLines(43008)];
                    GameHost.loadStrings(43008, GameHost.helpText);
                }
                final byte[] bytes = GameHost.helpText[1].getBytes();
                final Rect area = new Rect();
                // Shift binds looser than minus, so x is (screenWidth - bar width) / 2 and the
                // area is centred. For example, a screen 240 wide with a 200 bar gives x 20 and
                // width 240 - 40 = 200.
                area.x = GameHost.screenWidth - ListMenu.scrollBarImage.width >> 1;
                // The text starts 17 from the top plus one header and one text line, and leaves
                // three header heights plus 2 clear at the bottom.
                area.y = 17 + ListMenu.headerImage.getHeight() + GameHost.textRenderer.getLineHeight();
                area.width = GameHost.screenWidth - (area.x << 1);
                area.height = GameHost.screenHeight - ListMenu.headerImage.getHeight() * 3 - 2;
                this.menuStruct.layoutInArea(area);
                GameHost.setTextArea(GameHost.panelRenderer.textRenderer, area);
                this.setupTextPanel(bytes, true, 136);
                GameHost.selectFont(GameHost.panelRenderer.textRenderer, ListMenu.theme);
                GameHost.panelRenderer.setText(bytes);
                this.menuStruct.setup(menu, null, null, 75, -2, 0, -1, 0, -1, 6);
                this.clearButtons();
                // Back (key 29) sits bottom right. The two small buttons send keys 1 and 6, which
                // onInput maps to selectPrevious and selectNext.
                this.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                this.addButton(87, 340, 44, 26, 1);
                this.addButton(130, 340, 44, 26, 6);
                break;
            }
            case 3: {
                if (GameHost.aboutText == null) {
                    GameHost.aboutText = new String[GameHost.countLines(41984)];
                    GameHost.loadStrings(41984, GameHost.aboutText);
                }
                final byte[] bytes = new StringBuffer(String.valueOf(this.game.playerName)).append(GameHost.aboutText[1]).append(this.game.teamName).append(GameHost.aboutText[2]).toString().getBytes();
                final Rect area = new Rect();
                area.x = GameHost.screenWidth - ListMenu.scrollBarImage.width >> 1;
                area.y = 17 + ListMenu.headerImage.getHeight() + GameHost.textRenderer.getLineHeight();
                area.width = GameHost.screenWidth - (area.x << 1);
                area.height = GameHost.screenHeight - ListMenu.headerImage.getHeight() * 3 - 2;
                this.menuStruct.layoutInArea(area);
                GameHost.setTextArea(GameHost.panelRenderer.textRenderer, area);
                this.setupTextPanel(bytes, true, 136);
                GameHost.selectFont(GameHost.panelRenderer.textRenderer, ListMenu.theme);
                GameHost.panelRenderer.setText(bytes);
                this.menuStruct.setup(menu, null, null, 76, -2, 0, -1, 0, -1, 6);
                this.clearButtons();
                this.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                this.addButton(87, 340, 44, 26, 1);
                this.addButton(130, 340, 44, 26, 6);
                // Two extra buttons in the top corners send keys 2 and 5. Every key handled on
                // this page also goes through checkCheat, so key 2 from the top-left button counts
                // toward the cheat code.
                this.addButton(0, 0, 75, 30, 2);
                this.addButton(GameHost.screenWidth - 75, 0, 75, 30, 5);
                break;
            }
            case 4: {
                // A flat, full-screen text page with a key-27 button at the bottom left and back
                // at the bottom right; choosing on this page ends the application (see
                // selectItem).
                final byte[] bytes = GameHost.labelsA[122].getBytes();
                final Rect area = new Rect();
                area.x = 0;
                area.y = 0;
                area.width = GameHost.screenWidth;
                area.height = GameHost.screenHeight;
                this.menuStruct.layoutInArea(area);
                GameHost.setTextArea(GameHost.panelRenderer.textRenderer, area);
                this.setupTextPanel(bytes, false, 162);
                GameHost.selectFont(GameHost.panelRenderer.textRenderer, ListMenu.theme);
                this.menuStruct.setup(menu, null, null, 77, -2, 0, -1, 0, 3, 4);
                this.clearButtons();
                this.addButton(0, GameHost.screenHeight - 30, 75, 30, 27);
                this.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                break;
            }
            case 5: {
                this.game.sound.silence();
                SoundController.currentChannel = -1;
                final int[] itemIds = { GameHost.switchLabel, GameHost.displayLabel };
                int length = itemIds.length;
                // Without CricketCanvas.ready only the first option is shown: the count drops to 1
                // and the second id becomes -1.
                if (!CricketCanvas.ready) {
                    --length;
                    itemIds[1] = -1;
                }
                this.menuStruct.setup(menu, itemIds, null, 74, -1, length, 5, 0, -1, 6);
                this.menuStruct.layoutRowItems(menu, itemIds, length);
                this.clearButtons();
                for (int i = 0; i < length; ++i) {
                    this.setButton(i, 70 - i * 5, this.menuStruct.rowPositions[i].y, ListMenu.highlightImage.width, ListMenu.highlightImage.height, 27);
                }
                buttonIndex = length;
                this.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                break;
            }
            case 6:
                // With saving off there is nothing to resume, so modes 0 and 1 go straight to team
                // selection (menu 8); any other mode leaves this page with nothing set up.
                if (!SaveManager.isEnabled()) {
                    this.game.resumeSaved = false;
                    if (GameHost.gameMode == 0) {
                        this.openMenu(8, true);
                        break;
                    }
                    if (GameHost.gameMode == 1) {
                        this.openMenu(8, true);
                        break;
                    }
                    break;
                }
                else {
                    final int[] itemIds = { 44, 43 };
                    final int length = itemIds.length;
                    int parentMenu = -1;
                    int title = -1;
                    this.game.resumeSaved = false;
                    // The title and the back target depend on the mode. Mode 0 goes back to menu 0
                    // with title 73. Mode 1 goes back to stage select (14) with a title per stage.
                    // Any other mode keeps -1 for both.
                    if (GameHost.gameMode == 0) {
                        title = 73;
                        parentMenu = 0;
                    }
                    else if (GameHost.gameMode == 1) {
                        if (GameHost.stage == 0) {
                            title = 57;
                        }
                        if (GameHost.stage == 1) {
                            title = 58;
                        }
                        if (GameHost.stage == 2) {
                            title = 59;
                        }
                        parentMenu = 14;
                    }
                    this.menuStruct.setup(menu, itemIds, null, title, -1, length, -1, parentMenu, -1, 6);
                    this.menuStruct.layoutRowItems(menu, itemIds, length);
                    this.clearButtons();
                    for (int i = 0; i < length; ++i) {
                        this.setButton(i, 70 - i * 5, this.menuStruct.rowPositions[i].y, ListMenu.highlightImage.width, ListMenu.highlightImage.height, 27);
                    }
                    buttonIndex = length;
                    this.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                    break;
                }
            case 7: {
                final byte[] bytes = GameHost.labelsA[4].getBytes();
                this.setupTextPanel(bytes, true, 136);
                GameHost.panelRenderer.setText(bytes);
                // A resumed game skips this page and opens loading (13) without a row reset.
                // Otherwise back leads to menu 6 when saving is on, else to menu 0.
                if (!this.game.resumeSaved) {
                    int parentMenu;
                    if (!SaveManager.isEnabled()) {
                        parentMenu = 0;
                    }
                    else {
                        parentMenu = 6;
                    }
                    this.menuStruct.setup(menu, null, null, 106, -2, -1, 8, parentMenu, 2, 6);
                    break;
                }
                this.openMenu(13, false);
                break;
            }
            case 8: {
                // The team panel starts one screen width off the left edge so that restart can
                // slide it in.
                this.scrollOffset = -GameHost.screenWidth;
                // loadImages switches on currentMenu, which already holds 8 at this point.
                this.loadImages();
                // Puts the batting order back to 0..15 so a new team starts in its default order.
                for (int i = 15; i >= 0; --i) {
                    GameHost.battingOrder[i] = i;
                }
                this.selectedItem = -1;
                final int[] itemIds = { 207, 208 };
                final int length = itemIds.length;
                int nextMenu = -1;
                int parentMenu = -1;
                if (GameHost.gameMode == 0) {
                    nextMenu = 12;
                    parentMenu = 0;
                }
                else if (GameHost.gameMode == 1) {
                    nextMenu = 12;
                    parentMenu = 14;
                }
                // Mode 1 is set on both team pages (8 and 11), whose choice changes through the
                // horizontal selectors bound to keys 2/20 and 5/22.
                this.menuStruct.setMode(1);
                this.menuStruct.setup(menu, itemIds, null, 78, -1, length, nextMenu, parentMenu, -1, 6);
                this.menuStruct.layoutRowItems(menu, itemIds, length);
                this.refreshItemHandles();
                this.clearButtons();
                // Each half of the centred panel gets a key-27 touch area. The button index, 0 or
                // 1, also becomes the row, and selectItem separates the halves by
                // CricketCanvas.touchX.
                final int left = GameHost.screenWidth - ListMenu.scrollBarImage.width >> 1;
                final int right = left + (ListMenu.scrollBarImage.width >> 1);
                this.addButton(left, 84, ListMenu.scrollBarImage.width >> 1, 225, 27);
                this.addButton(right, 84, ListMenu.scrollBarImage.width >> 1, 225, 27);
                this.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                // The team follows the selected item: its start value minus 207 gives the team
                // index, the same offset that menu 11 uses with 207 + playerTeam.
                GameHost.playerTeam = this.menuStruct.items[this.menuStruct.rows[GameMenu.currentMenu].selection].start - 207;
                GameHost.teamData.selectTeam(0, GameHost.playerTeam);
                break;
            }
            case 9: {
                this.game.resumeSaved = false;
                // MatchScreen.pending marks the list as waiting. While it is set, up and down do
                // nothing, left and right flip fastForward, and the first back or choice only
                // changes the flag.
                MatchScreen.pending = true;
                // All twenty rows carry id 54; only rows up to MatchScreen.marker get touch
                // buttons.
                final int[] itemIds = new int[20];
                for (int i = 0; i < itemIds.length; ++i) {
                    itemIds[i] = 54;
                }
                final int length = itemIds.length;
                this.menuStruct.layoutColumns(length);
                this.menuStruct.setup(menu, itemIds, null, 54, -1, length, 13, 0, -1, 6);
                this.menuStruct.layoutRowItems(menu, itemIds, length);
                this.clearButtons();
                byte lastShown;
                // Buttons cover rows 0 to marker, capped at 6. For example, marker 3 gives buttons
                // 0 to 3 and buttonIndex 4, and a marker of 19 still gives only buttons 0 to 6.
                if (MatchScreen.marker >= 6) {
                    lastShown = 6;
                }
                else {
                    lastShown = MatchScreen.marker;
                }
                for (int i = 0; i <= lastShown; ++i) {
                    this.setButton(i, 70 - i * 5, this.menuStruct.rowPositions[i].y, ListMenu.highlightImage.width, ListMenu.highlightImage.height, 27);
                }
                buttonIndex = lastShown + 1;
                this.addButton(70, 65, ListMenu.highlightImage.width, ListMenu.highlightImage.height, 22);
                this.addButton(50, 288, 44, 26, 1);
                this.addButton(89, 288, 44, 26, 6);
                this.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                final int index = this.menuStruct.rows[GameMenu.currentMenu].selection;
                // When the remembered row lies past the window, the window shifts so that row is
                // shown last. With capacity 6 and row 8, first is 3 and rows 3 to 8 are shown.
                if (index >= this.menuStruct.visibleCapacity) {
                    int first = index - (this.menuStruct.visibleCapacity - 1);
                    for (int i = 0; i < this.menuStruct.visibleCapacity; ++i) {
                        this.menuStruct.visibleIndices[i] = first++;
                    }
                    break;
                }
                break;
            }
            case 11: {
                // Each entry to the opponent list also restores the default batting order 0..15.
                for (int i = 15; i >= 0; --i) {
                    GameHost.battingOrder[i] = i;
                }
                // The player's own team becomes -1 so it cannot be chosen as the opponent; the
                // horizontal keys step over a -1 entry.
                final int[] itemIds = { 209, 217, 207, 210, 211, 212, 213, 214, 215, 216, 208, 218 };
                for (int i = 0; i < itemIds.length; ++i) {
                    if (itemIds[i] == 207 + GameHost.playerTeam) {
                        itemIds[i] = -1;
                    }
                }
                final int length = itemIds.length;
                int nextMenu = -1;
                int parentMenu = -1;
                // Only mode 0 links this page on to overs (12) and back to 8; in other modes both
                // links stay -1.
                if (GameHost.gameMode == 0) {
                    nextMenu = 12;
                    parentMenu = 8;
                }
                this.menuStruct.setMode(1);
                this.menuStruct.setup(menu, itemIds, null, 78, -1, length, nextMenu, parentMenu, 2, 6);
                this.menuStruct.layoutRowItems(menu, itemIds, length);
                this.refreshItemHandles();
                GameHost.opponentTeam = this.menuStruct.items[this.menuStruct.rows[GameMenu.currentMenu].selection].start - 207;
                GameHost.teamData.selectTeam(1, GameHost.opponentTeam);
                break;
            }
            case 12: {
                this.game.sound.silence();
                SoundController.currentChannel = -1;
                // Match settings are drawn up fresh only on a reset entry, so returning from menu
                // 15 keeps the overs and toss already set.
                if (resetRow) {
                    GameScreen.fastForward = true;
                    // Taking randomBelow(100) modulo 2 gives the toss winner as 0 or 1 for a
                    // result in 0..99.
                    GameHost.tossWinner = GameHost.randomBelow(100) % 2;
                    // Default overs are 5 in mode 0. In mode 1 they are 30, 10 or 5 for stages 0,
                    // 1 and 2, and stage 0 also fixes the toss winner to 0.
                    if (GameHost.gameMode == 0) {
                        GameHost.overs = 5;
                    }
                    else if (GameHost.gameMode == 1) {
                        if (GameHost.stage == 0) {
                            GameHost.overs = 30;
                            GameHost.tossWinner = 0;
                        }
                        if (GameHost.stage == 1) {
                            GameHost.overs = 10;
                        }
                        if (GameHost.stage == 2) {
                            GameHost.overs = 5;
                        }
                    }
                }
                if (this.soundPending) {
                    this.game.sound.play((byte)3);
                    this.soundPending = false;
                }
                int parentMenu = -1;
                if (GameHost.gameMode == 0) {
                    parentMenu = 8;
                }
                if (GameHost.gameMode == 1) {
                    parentMenu = 8;
                }
                // Four rows: the item that cycles overs (45), the one that flips fastForward (51),
                // the one that opens menu 15 (60) and the one that opens loading (13, item 62), as
                // handled in onInput and selectItem.
                final int[] itemIds = { 45, 51, 60, 62 };
                final int length = itemIds.length;
                this.menuStruct.setup(menu, itemIds, null, 19, -1, length, -1, parentMenu, -1, -1);
                this.menuStruct.layoutRowItems(menu, itemIds, length);
                this.clearButtons();
                for (int i = 0; i < length; ++i) {
                    this.setButton(i, 70 - i * 5, this.menuStruct.rowPositions[i].y, ListMenu.highlightImage.width, ListMenu.highlightImage.height, 27);
                }
                buttonIndex = length;
                this.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                break;
            }
            case 13:
                // Loading page: the canvas shows its loading state, and the frame timer restarts
                // so restart can measure the wait before it switches screens.
                CricketCanvas.showLoading = true;
                CricketCanvas.loadStep = 1;
                this.game.sound.silence();
                GameHost.frameTimer.reset();
                break;
            case 14: {
                // Stage choice: selectItem maps items 57 to 59 to stages 0 to 2. The next link
                // leads to menu 6 and back leads to menu 0.
                final int[] itemIds = { 57, 58, 59 };
                final int length = itemIds.length;
                this.menuStruct.layoutColumns(length);
                this.menuStruct.setup(menu, itemIds, null, 35, -1, length, 6, 0, -1, 6);
                this.menuStruct.layoutRowItems(menu, itemIds, length);
                this.clearButtons();
                for (int i = 0; i < length; ++i) {
                    this.setButton(i, 70 - i * 5, this.menuStruct.rowPositions[i].y, ListMenu.highlightImage.width, ListMenu.highlightImage.height, 27);
                }
                buttonIndex = length;
                this.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                break;
            }
            case 15: {
                this.loadImages();
                final byte[][] names = new byte[16][];
                byte[] picked = null;
                // When a row is picked, that player's name is copied first and font 9 is selected
                // on the shared text renderer.
                if (this.selectedItem != -1) {
                    picked = new byte[GameHost.teamData.teams[0].players[GameHost.battingOrder[this.selectedItem]].name.length];
                    GameHost.copyBytes(picked, GameHost.teamData.teams[0].players[GameHost.battingOrder[this.selectedItem]].name, 0);
                    GameHost.selectFont(GameHost.textRenderer, 9);
                }
                // Walks slots 0 to 15 (slot = 15 - i) and copies each name through battingOrder,
                // so names[slot] is the player batting at that slot; the picked slot takes the
                // copy made above.
                for (int i = 15; i >= 0; --i) {
                    final int slot = 15 - i;
                    if (this.selectedItem != slot) {
                        names[slot] = new byte[GameHost.teamData.teams[0].players[GameHost.battingOrder[slot]].name.length];
                        GameHost.copyBytes(names[slot], GameHost.teamData.teams[0].players[GameHost.battingOrder[slot]].name, 0);
                    }
                    else if (this.selectedItem != -1) {
                        names[slot] = new byte[picked.length];
                        GameHost.copyBytes(names[slot], picked, 0);
                        picked = null;
                    }
                }
                int nextMenu = -1;
                if (GameHost.gameMode == 0) {
                    nextMenu = 13;
                }
                else if (GameHost.gameMode == 1) {
                    nextMenu = 13;
                }
                this.menuStruct.layoutColumns(16);
                // Rows and swap buttons are rebuilt only on a reset or on arrival from another
                // page. A reopen from 15 after a pick or swap keeps the selection and buttons and
                // only replaces the names.
                if (resetRow || GameMenu.currentMenu != this.previousMenu) {
                    this.menuStruct.setup(menu, null, null, -1, -1, 16, nextMenu, -1, 11, 12);
                    this.menuStruct.layoutRowItems(menu, null, 16);
                    // Swap buttons start on row 0 of the window.
                    this.layoutSwapAreas(0);
                }
                this.menuStruct.setRowData(names);
                break;
            }
            case 16: {
                int title = -1;
                if (GameHost.gameMode == 0) {
                    title = 18;
                }
                else if (GameHost.gameMode == 1) {
                    if (GameHost.stage == 0) {
                        title = 57;
                    }
                    if (GameHost.stage == 1) {
                        title = 58;
                    }
                    if (GameHost.stage == 2) {
                        title = 59;
                    }
                }
                final byte[] bytes = GameHost.labelsA[135].getBytes();
                final Rect area = new Rect();
                area.x = 0;
                area.y = 0;
                area.width = GameHost.screenWidth;
                area.height = GameHost.screenHeight;
                this.menuStruct.layoutInArea(area);
                GameHost.setTextArea(GameHost.panelRenderer.textRenderer, area);
                this.setupTextPanel(bytes, false, 162);
                GameHost.selectFont(GameHost.panelRenderer.textRenderer, ListMenu.theme);
                this.menuStruct.setup(menu, null, null, title, -2, 0, -1, 0, 3, 4);
                this.clearButtons();
                this.addButton(0, GameHost.screenHeight - 30, 75, 30, 27);
                this.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                break;
            }
        }
    }

    // Touch areas of the player swap list: the selected row plus the soft keys and arrows.
    private void layoutSwapAreas(final int row) {
        // Rebuilds the touch buttons from scratch each time the selection moves on menu 15.
        this.clearButtons();
        buttonIndex = 0;
        // Only the row equal to row gets a button, at index 0, sending key 21, which onInput
        // treats as pick or swap. A row outside 0..shownCount-1 gets no button.
        for (int i = 0; i < this.menuStruct.shownCount; ++i) {
            if (i == row) {
                this.setButton(buttonIndex, GameHost.screenWidth - ListMenu.scrollBarImage.width >> 1, this.menuStruct.rowPositions[i].y, ListMenu.scrollBarImage.width, ListMenu.scrollBarImage.height, 21);
                break;
            }
        }
        // The fixed buttons always take indices 1 to 4: key 27 at the bottom left, back at the
        // bottom right, and keys 1 and 6 to move the selection.
        buttonIndex = 1;
        this.addButton(0, GameHost.screenHeight - 30, 75, 30, 27);
        this.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
        this.addButton(95, 360, 44, 26, 1);
        this.addButton(135, 360, 44, 26, 6);
    }

    /**
     * Entry point for a key or a touch. A touch arrives with its button index, which goes to
     * onInput unchanged; only a negative index is replaced before the call.
     */
    @Override
    protected final void keyPressed(final int key, int index) {
        // A keypad key comes without a region (-1): it stands for the selected row, or for itself on a menu without rows;
        // it is no touch, so team select (selectItem) plays the team the keys chose, not the last touch's half.
        if (index < 0) {
            CricketCanvas.touchX = -1;
            // The selection minus the window start gives the row's place in the window. For
            // example, selection 8 with the window starting at 3 gives 5, and onInput adds 3 back
            // on menu 9. A menu with no rows uses the key code itself.
            index = this.menuStruct.rows[GameMenu.currentMenu].count > 0 ? this.menuStruct.rows[GameMenu.currentMenu].selection - this.menuStruct.visibleIndices[0] : key;
        }
        this.onInput(key, index);
    }

    /** The menu's key handler (keyPressed). */
    protected final void onInput(final int key, final int index) {
        // Input is acted on only while CricketCanvas.keyPressed is set, and the flag is cleared
        // after the key has been handled below.
        if (CricketCanvas.keyPressed) {
            switch (key) {
                // Key 27 first moves the selection to the touched row. On menu 9 the
                // window-relative index gets visibleIndices[0] added back. Menu 15 keeps its
                // selection because its key-27 button is not a row.
                case 27:
                    if (GameMenu.currentMenu == 9) {
                        this.menuStruct.rows[GameMenu.currentMenu].selection = index + this.menuStruct.visibleIndices[0];
                        System.out.println(new StringBuffer("menuStruct.menus[current_menu].menu_label_pointer").append(this.menuStruct.rows[GameMenu.currentMenu].selection).toString());
                        break;
                    }
                    if (GameMenu.currentMenu != 15) {
                        this.menuStruct.rows[GameMenu.currentMenu].selection = index;
                        break;
                    }
                    break;
            }
            // Every key handled on menu 3 goes through the cheat check before the normal handling
            // below.
            if (GameMenu.currentMenu == 3) {
                this.checkCheat(key);
            }
            switch (key) {
                case 1:
                case 18: {
                    boolean horizontal = false;
                    // While menu 9 is waiting on pending, up does nothing at all.
                    if (GameMenu.currentMenu == 9 && MatchScreen.pending) {
                        return;
                    }
                    // Up from row 0 on menu 9 wraps to the last unlocked row, MatchScreen.marker,
                    // and shifts the window so it ends on that row.
                    if (GameMenu.currentMenu == 9 && this.menuStruct.rows[GameMenu.currentMenu].selection == 0) {
                        this.menuStruct.rows[GameMenu.currentMenu].selection = MatchScreen.marker;
                        final int selection = this.menuStruct.rows[GameMenu.currentMenu].selection;
                        if (selection >= this.menuStruct.visibleCapacity) {
                            int first = selection - (this.menuStruct.visibleCapacity - 1);
                            for (int i = 0; i < this.menuStruct.visibleCapacity; ++i) {
                                this.menuStruct.visibleIndices[i] = first++;
                            }
                        }
                    }
                    else if (GameMenu.currentMenu == 15) {
                        // Menu 15 stops at row 0 instead of wrapping, and moves the single swap
                        // button to the new row's place in the window.
                        if (this.menuStruct.rows[GameMenu.currentMenu].selection > 0) {
                            this.menuStruct.selectPrevious(GameMenu.currentMenu);
                            this.layoutSwapAreas(this.menuStruct.rows[GameMenu.currentMenu].selection - this.menuStruct.visibleIndices[0]);
                        }
                    }
                    else {
                        this.menuStruct.selectPrevious(GameMenu.currentMenu);
                    }
                    switch (GameMenu.currentMenu) {
                        case 8:
                        case 11:
                            horizontal = true;
                            break;
                    }
                    if (!horizontal && this.menuStruct.getShownCount() > 0) {}
                    break;
                }
                case 2:
                case 20:
                    this.menuStruct.selectPreviousHorizontal(GameMenu.currentMenu);
                    switch (GameMenu.currentMenu) {
                        case 8:
                            // On the home team page, moving left changes the player's team to the
                            // newly selected item and loads it as team slot 0.
                            GameHost.playerTeam = this.menuStruct.items[this.menuStruct.rows[GameMenu.currentMenu].selection].start - 207;
                            GameHost.teamData.selectTeam(0, GameHost.playerTeam);
                            break;
                        case 11:
                            // Landing on the blanked own team (-1) takes one more step left, so
                            // the player's team is passed over before the opponent is loaded into
                            // team slot 1.
                            if (this.menuStruct.items[this.menuStruct.rows[GameMenu.currentMenu].selection].start == -1) {
                                this.menuStruct.selectPreviousHorizontal(GameMenu.currentMenu);
                            }
                            GameHost.opponentTeam = this.menuStruct.items[this.menuStruct.rows[GameMenu.currentMenu].selection].start - 207;
                            GameHost.teamData.selectTeam(1, GameHost.opponentTeam);
                            break;
                        case 9:
                            // On the waiting match list, left and right flip fastForward instead
                            // of moving.
                            if (MatchScreen.pending) {
                                GameScreen.fastForward = !GameScreen.fastForward;
                                break;
                            }
                            break;
                        case 12: {
                            // On menu 12, left changes the value shown on the current row; the
                            // selection is saved first and written back afterwards so the row
                            // stays where it was.
                            final int selection = this.menuStruct.rows[GameMenu.currentMenu].selection;
                            switch (this.menuStruct.items[selection].start) {
                                case 45: {
                                    if (GameHost.gameMode == 0) {
                                        // Mode 0 steps down by 5 and wraps from below 5 to 20: 20,
                                        // 15, 10, 5, 20.
                                        GameHost.overs -= 5;
                                        if (GameHost.overs < 5) {
                                            GameHost.overs = 20;
                                        }
                                    }
                                    if (GameHost.gameMode == 1) {
                                        if (GameHost.stage == 0) {
                                            // Stage 0 cycles 90, 50, 40, 30 and back to 90; any
                                            // other value is left unchanged.
                                            if (GameHost.overs == 90) {
                                                GameHost.overs = 50;
                                            }
                                            else if (GameHost.overs == 50) {
                                                GameHost.overs = 40;
                                            }
                                            else if (GameHost.overs == 40) {
                                                GameHost.overs = 30;
                                            }
                                            else if (GameHost.overs == 30) {
                                                GameHost.overs = 90;
                                            }
                                        }
                                        if (GameHost.stage == 1) {
                                            // Stage 1 cycles 50, 40, 20, 10 and back to 50; any
                                            // other value is left unchanged.
                                            if (GameHost.overs == 50) {
                                                GameHost.overs = 40;
                                            }
                                            else if (GameHost.overs == 40) {
                                                GameHost.overs = 20;
                                            }
                                            else if (GameHost.overs == 20) {
                                                GameHost.overs = 10;
                                            }
                                            else if (GameHost.overs == 10) {
                                                GameHost.overs = 50;
                                            }
                                        }
                                        // Stage 2 steps like mode 0, wrapping from below 5 to 20.
                                        if (GameHost.stage == 2) {
                                            GameHost.overs -= 5;
                                            if (GameHost.overs < 5) {
                                                GameHost.overs = 20;
                                            }
                                        }
                                        break;
                                    }
                                    break;
                                }
                                case 51: {
                                    GameScreen.fastForward = !GameScreen.fastForward;
                                    break;
                                }
                            }
                            this.menuStruct.rows[GameMenu.currentMenu].selection = selection;
                            break;
                        }
                    }
                    // After any left or right key, the speed label is refreshed from fastForward:
                    // 52 when it is on and 53 when it is off.
                    GameHost.speedLabel = 52;
                    if (!GameScreen.fastForward) {
                        GameHost.speedLabel = 53;
                        break;
                    }
                    break;
                case 5:
                case 22:
                    this.menuStruct.selectNextHorizontal(GameMenu.currentMenu);
                    switch (GameMenu.currentMenu) {
                        case 8:
                            // Moving right on the home team page reloads team slot 0 the same way
                            // as moving left.
                            GameHost.playerTeam = this.menuStruct.items[this.menuStruct.rows[GameMenu.currentMenu].selection].start - 207;
                            GameHost.teamData.selectTeam(0, GameHost.playerTeam);
                            break;
                        case 11:
                            // Right also steps over the -1 entry that stands for the player's own
                            // team.
                            if (this.menuStruct.items[this.menuStruct.rows[GameMenu.currentMenu].selection].start == -1) {
                                this.menuStruct.selectNextHorizontal(GameMenu.currentMenu);
                            }
                            GameHost.opponentTeam = this.menuStruct.items[this.menuStruct.rows[GameMenu.currentMenu].selection].start - 207;
                            GameHost.teamData.selectTeam(1, GameHost.opponentTeam);
                            break;
                        case 9:
                            if (MatchScreen.pending) {
                                GameScreen.fastForward = !GameScreen.fastForward;
                                break;
                            }
                            break;
                        case 12: {
                            final int selection = this.menuStruct.rows[GameMenu.currentMenu].selection;
                            switch (this.menuStruct.items[selection].start) {
                                case 45: {
                                    if (GameHost.gameMode == 0) {
                                        // Right mirrors left: mode 0 goes 5, 10, 15, 20 and back
                                        // to 5.
                                        GameHost.overs += 5;
                                        if (GameHost.overs > 20) {
                                            GameHost.overs = 5;
                                        }
                                    }
                                    if (GameHost.gameMode == 1) {
                                        if (GameHost.stage == 0) {
                                            // Stage 0 cycles 30, 40, 50, 90 and back to 30.
                                            if (GameHost.overs == 30) {
                                                GameHost.overs = 40;
                                            }
                                            else if (GameHost.overs == 40) {
                                                GameHost.overs = 50;
                                            }
                                            else if (GameHost.overs == 50) {
                                                GameHost.overs = 90;
                                            }
                                            else if (GameHost.overs == 90) {
                                                GameHost.overs = 30;
                                            }
                                        }
                                        if (GameHost.stage == 1) {
                                            // Stage 1 cycles 10, 20, 40, 50 and back to 10.
                                            if (GameHost.overs == 10) {
                                                GameHost.overs = 20;
                                            }
                                            else if (GameHost.overs == 20) {
                                                GameHost.overs = 40;
                                            }
                                            else if (GameHost.overs == 40) {
                                                GameHost.overs = 50;
                                            }
                                            else if (GameHost.overs == 50) {
                                                GameHost.overs = 10;
                                            }
                                        }
                                        // Stage 2 steps up by 5 and wraps from above 20 back to 5.
                                        if (GameHost.stage == 2) {
                                            GameHost.overs += 5;
                                            if (GameHost.overs > 20) {
                                                GameHost.overs = 5;
                                            }
                                        }
                                        break;
                                    }
                                    break;
                                }
                                case 51: {
                                    GameScreen.fastForward = !GameScreen.fastForward;
                                    break;
                                }
                            }
                            this.menuStruct.rows[GameMenu.currentMenu].selection = selection;
                            break;
                        }
                    }
                    GameHost.speedLabel = 52;
                    if (!GameScreen.fastForward) {
                        GameHost.speedLabel = 53;
                        break;
                    }
                    break;
                case 6:
                case 24: {
                    boolean horizontal = false;
                    if (GameMenu.currentMenu == 9 && MatchScreen.pending) {
                        return;
                    }
                    // Down from the last unlocked row on menu 9 (or any row past it) wraps to row
                    // 0 and refills the window from the start.
                    if (GameMenu.currentMenu == 9 && this.menuStruct.rows[GameMenu.currentMenu].selection >= MatchScreen.marker) {
                        this.menuStruct.rows[GameMenu.currentMenu].selection = 0;
                        this.menuStruct.fillVisibleIndices();
                    }
                    else if (GameMenu.currentMenu == 15) {
                        // Menu 15 stops at row 15, the last of its 16 players, instead of
                        // wrapping.
                        if (this.menuStruct.rows[GameMenu.currentMenu].selection < 15) {
                            this.menuStruct.selectNext(GameMenu.currentMenu);
                            this.layoutSwapAreas(this.menuStruct.rows[GameMenu.currentMenu].selection - this.menuStruct.visibleIndices[0]);
                        }
                    }
                    else {
                        this.menuStruct.selectNext(GameMenu.currentMenu);
                        if (GameMenu.currentMenu == 9) {
                            final int selection = this.menuStruct.rows[GameMenu.currentMenu].selection;
                            // When the new row falls past the end of the window, the window moves
                            // so it ends on that row; for example, with the window at 0..5 and
                            // capacity 6, row 6 moves the window to 1..6.
                            if (selection >= this.menuStruct.visibleCapacity + this.menuStruct.visibleIndices[0]) {
                                int first = selection - (this.menuStruct.visibleCapacity - 1);
                                for (int i = 0; i < this.menuStruct.visibleCapacity; ++i) {
                                    this.menuStruct.visibleIndices[i] = first++;
                                }
                            }
                        }
                    }
                    switch (GameMenu.currentMenu) {
                        case 8:
                        case 11:
                            horizontal = true;
                            break;
                    }
                    if (!horizontal && this.menuStruct.getShownCount() > 0) {}
                    break;
                }
                case 8:
                case 21:
                case 27:
                    // Key 21 on menu 15 works in two presses: the first remembers the row and the
                    // second swaps the two batting slots. For example, picking row 2 and then
                    // pressing on row 5 exchanges battingOrder[2] and [5]. Both presses reopen the
                    // page without a reset, so only the names change.
                    if (key == 21 && GameMenu.currentMenu == 15) {
                        if (this.selectedItem == -1) {
                            this.selectedItem = this.menuStruct.rows[GameMenu.currentMenu].selection;
                            GameMenu.pendingSelection = this.selectedItem;
                            this.openMenu(GameMenu.currentMenu, false);
                            break;
                        }
                        GameHost.swapCells(GameHost.battingOrder, this.selectedItem, this.menuStruct.rows[GameMenu.currentMenu].selection);
                        this.selectedItem = -1;
                        GameMenu.pendingSelection = -1;
                        this.openMenu(GameMenu.currentMenu, false);
                        break;
                    }
                    else if (!this.menuStruct.scrolling) {
                        this.selectItem(index);
                        break;
                    }
                    break;
                case 29:
                    this.goBack();
                    break;
            }
            CricketCanvas.keyPressed = false;
        }
    }

    /**
     * Releases are ignored; all input is handled on the press.
     */
    @Override
    protected final void keyReleased(final int key, final int index) {
    }

    // Pressing key 2 three times in a row on menu 3 unlocks the cheats.
    private void checkCheat(final int key) {
        // Each key shifts the history left and goes in last, so the test covers the three most
        // recent keys. Starting from zeros, keys 2, 5, 2, 2 leave [5, 2, 2]; one more 2 makes [2,
        // 2, 2].
        final int[] code = { 2, 2, 2 };
        for (int i = 0; i < code.length - 1; ++i) {
            this.cheatHistory[i] = this.cheatHistory[i + 1];
        }
        this.cheatHistory[code.length - 1] = key;
        boolean matched = true;
        for (int j = 0; j < code.length; ++j) {
            if (code[j] != this.cheatHistory[j]) {
                matched = false;
            }
        }
        // A match turns on cheats and debug mode and sets MatchScreen.marker to 19, the last of
        // menu 9's twenty rows, so all of them count as unlocked.
        if (matched) {
            GameHost.cheatsEnabled = true;
            GameScreen.debugMode = true;
            MatchScreen.marker = 19;
            System.out.println("Cheat Activated");
        }
    }

    /**
     * Draws the current page: the shared list first, then the extra art for the team pages (8, 11)
     * and the batting order (15). It also runs the loading wait on 13 and draws the soft keys on
     * menu 0.
     */
    @Override
    protected final void restart() {
        GameHost.frameTimer.update();
        final long time = GameHost.frameTimer.frameMillis;
        // While the loading flag is on, the screen is not cleared and no rows are drawn.
        if (!CricketCanvas.showLoading) {
            GameHost.screen.clearScreen(0);
            this.menuStruct.drawRows(GameMenu.currentMenu, time, true);
        }
        // Menu 12 adds soft keys over its list.
        if (GameMenu.currentMenu == 12) {
            GameHost.drawSoftKeys(-1, 6);
        }
        if (GameMenu.currentMenu == 8 || GameMenu.currentMenu == 11) {
            drawBackground();
            GameHost.selectFont(GameHost.textRenderer, 1);
            // The title is centred in the header band: 17 plus half of (header height minus line
            // height), plus 2.
            final int titleY = 17 + (ListMenu.headerImage.height - GameHost.textRenderer.getLineHeight(ListMenu.density) >> 1) + 2;
            GameHost.textRenderer.draw(ListMenu.subtitleX - 18, titleY, GameHost.labelsA[78].getBytes(), 8);
            final Rect panel = new Rect();
            final Rect frame = new Rect();
            final Rect inner = new Rect();
            // freeWidth is the space left beside the panel, and half of it is the panel's centred
            // x. For example, a screen of 240 with a 200 panel gives freeWidth 40 and a target x
            // of 20.
            final int freeWidth = GameHost.screenWidth - ListMenu.scrollBarImage.width;
            // The panel slides in from the left while the menu is animating.
            if (this.menuStruct.scrolling && this.scrollOffset < (freeWidth >> 1) - 45) {
                // From -240 with a target of 20, the offset goes -195, -150, -105, -60, -15. At
                // -15 it is no longer below 20 - 45 = -25, so it snaps to 20. It also snaps at
                // once when the menu is not scrolling.
                this.scrollOffset += 45;
                panel.x = this.scrollOffset;
            }
            else {
                this.scrollOffset = (panel.x = freeWidth >> 1);
            }
            panel.width = ListMenu.scrollBarImage.width;
            panel.height = this.wingImage.height;
            // The panel sits two header heights below y 17, and its label strip is drawn one bar
            // height above that.
            panel.y = 17 + (ListMenu.headerImage.height << 1);
            GameHost.screen.fillRect(panel, -12315648, true);
            ScreenPainter.drawSprite(ListMenu.scrollBarImage, panel.x, panel.y - ListMenu.scrollBarImage.height, 0, 0, ListMenu.scrollBarImage.width, ListMenu.scrollBarImage.height, 0);
            GameHost.selectFont(GameHost.textRenderer, 7);
            final byte[] homeLabel = GameHost.labelsA[207].getBytes();
            final int homeWidth = GameHost.textRenderer.measureWidthRange(homeLabel, 0, TextRenderer.findEnd(homeLabel));
            // Each team label is centred in its half of the panel: (half width minus text width) /
            // 2 from that half's left edge.
            final int homeX = panel.x + ((ListMenu.scrollBarImage.width >> 1) - homeWidth >> 1);
            final int labelY = panel.y - ListMenu.scrollBarImage.height + (ListMenu.scrollBarImage.height - GameHost.textRenderer.getLineHeight() >> 1) + 2;
            GameHost.textRenderer.draw(homeX, labelY, homeLabel, 8);
            final int midX = panel.x + (panel.width >> 1);
            ScreenPainter.drawSprite(this.wingImage, midX, panel.y, 0, 0, this.wingImage.width, this.wingImage.height, 0);
            final byte[] awayLabel = GameHost.labelsA[208].getBytes();
            final int awayWidth = GameHost.textRenderer.measureWidthRange(awayLabel, 0, TextRenderer.findEnd(awayLabel));
            GameHost.textRenderer.draw(midX + ((ListMenu.scrollBarImage.width >> 1) - awayWidth >> 1), labelY, awayLabel, 8);
            final int firstIconX = panel.x + ((panel.width >> 1) - GameHost.rightSprite.width >> 1);
            final int iconY = panel.y + (ListMenu.scrollBarImage.height >> 1);
            ScreenPainter.drawSprite(GameHost.rightSprite, firstIconX, iconY, 0, 0, GameHost.rightSprite.width, GameHost.rightSprite.height, 0);
            // The second team icon is centred in the right half and then moved right by twice the
            // wing width.
            ScreenPainter.drawSprite(GameHost.leftSprite, panel.x + (panel.width >> 1) + ((panel.width >> 1) - GameHost.leftSprite.width >> 1) + (this.wingImage.width << 1), iconY, 0, 0, GameHost.leftSprite.width, GameHost.leftSprite.height, 0);
            final int boxY = iconY + (GameHost.rightSprite.height + (ListMenu.scrollBarImage.height >> 1));
            ScreenPainter.drawSprite(this.arrowBox, panel.x + ((panel.width >> 1) - this.arrowBox.width >> 1), boxY, 0, 0, this.arrowBox.width, this.arrowBox.height, 0);
            // The highlight frame sits on the left half for row 0 and on the right half, past the
            // wing image, for any other row.
            frame.x = panel.x + 1;
            if (this.menuStruct.rows[GameMenu.currentMenu].selection > 0) {
                frame.x = midX + (this.wingImage.width << 1);
            }
            frame.y = panel.y + (ListMenu.scrollBarImage.height >> 4) + 1;
            // The frame is half the panel wide less twice the wing width and 2; the inner fill is
            // inset by 2 on every side.
            frame.width = (panel.width >> 1) - (this.wingImage.width << 1) - 2;
            frame.height = panel.height - ListMenu.scrollBarImage.height / 3 + 2;
            inner.x = frame.x + 2;
            inner.y = frame.y + 2;
            inner.width = frame.width - 4;
            inner.height = frame.height - 4;
            GameHost.screen.fillRect(frame, -5857766, false);
            GameHost.screen.fillRect(inner, -1843897, false);
            ScreenPainter.drawSprite(this.itemBox, midX + ((panel.width >> 1) - this.itemBox.width >> 1), boxY, 0, 0, this.itemBox.width, this.itemBox.height, 0);
            GameHost.drawSoftKeys(-1, 6);
        }
        else if (GameMenu.currentMenu == 15) {
            drawBackground();
            // The batting-order header sits 15 below the middle of the header band and is centred
            // like the other panels.
            final int panelY = 17 + (ListMenu.headerImage.height >> 1) + 15;
            final int panelX = GameHost.screenWidth - ListMenu.scrollBarImage.width >> 1;
            ScreenPainter.drawSprite(ListMenu.scrollBarImage, panelX, panelY, 0, 0, ListMenu.scrollBarImage.width, ListMenu.scrollBarImage.height, 0);
            final Rect teamRow = new Rect();
            teamRow.y = panelY + ListMenu.scrollBarImage.height;
            GameHost.selectFont(GameHost.textRenderer, 7);
            final int titleY = panelY + (ListMenu.scrollBarImage.height - GameHost.textRenderer.getLineHeight(ListMenu.density) >> 1) + 2;
            GameHost.textRenderer.draw(panelX + GameHost.leftSprite.width + (GameHost.leftSprite.width >> 1), titleY, GameHost.labelsA[60].getBytes(), 8);
            teamRow.x = panelX;
            teamRow.width = ListMenu.scrollBarImage.width;
            teamRow.height = ListMenu.scrollBarImage.height;
            GameHost.screen.fillRect(teamRow, -16777216, true);
            byte[] teamName = null;
            // The header shows the player's team: team 1 with leftSprite and team 0 with
            // rightSprite. Any other value draws no icon and passes a null name.
            if (GameHost.playerTeam == 1) {
                teamName = GameHost.labelsA[208].getBytes();
                final int iconY = panelY + (ListMenu.scrollBarImage.height >> 1) - (GameHost.leftSprite.height >> 1);
                ScreenPainter.drawSprite(GameHost.leftSprite, panelX, iconY, 0, 0, GameHost.leftSprite.width, GameHost.leftSprite.height, 0);
            }
            else if (GameHost.playerTeam == 0) {
                teamName = GameHost.labelsA[207].getBytes();
                final int iconY = panelY + (ListMenu.scrollBarImage.height >> 1) - (GameHost.rightSprite.height >> 1);
                ScreenPainter.drawSprite(GameHost.rightSprite, panelX, iconY, 0, 0, GameHost.rightSprite.width, GameHost.rightSprite.height, 0);
            }
            GameHost.selectFont(GameHost.textRenderer, 1);
            GameHost.textRenderer.draw(panelX + GameHost.leftSprite.width + (GameHost.leftSprite.width >> 1), teamRow.y + (teamRow.height - GameHost.textRenderer.getLineHeight() >> 1), teamName, 8);
            final int arrowsY = GameHost.screenHeight - GameHost.softKeyHeight();
            // The arrow hints depend on the row: row 0 passes false as the first flag, row 15
            // passes false as the second, and any row between passes true for both.
            switch (this.menuStruct.rows[GameMenu.currentMenu].selection) {
                case 0:
                    ListMenu.drawArrows(0, arrowsY, false, true);
                    break;
                case 15:
                    ListMenu.drawArrows(0, arrowsY, true, false);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    ListMenu.drawArrows(0, arrowsY, true, true);
                    break;
            }
            GameHost.selectFont(GameHost.textRenderer, 4);
            GameHost.textRenderer.draw(0, GameHost.screenHeight - (GameHost.softKeyHeight() + GameHost.textRenderer.getLineHeight()), GameHost.labelsA[136].getBytes(), 32);
            // The player rows are drawn last, after the panel and the hints.
            this.menuStruct.drawRows(GameMenu.currentMenu, time, false);
        }
        else if (GameMenu.currentMenu == 13) {
            CricketCanvas.showLoading = true;
            // Switches to screen 2 once the timer, restarted when menu 13 opened, reaches the
            // fixed-point value parsed from "0.5".
            if (GameHost.frameTimer.getTime() >= FixedMath.parseFixed("0.5")) {
                BaseScreen.switchScreen(2);
            }
        }
        // Menu 0 shows its two soft-key images at the spots of its buttons; the lower-left one is
        // softKeyRight while muted is set, else its pressed image.
        if (GameMenu.currentMenu == 0) {
            ScreenPainter.drawSprite(this.softKeyLeft, GameHost.screenWidth - (this.softKeyLeft.width << 1), GameHost.screenHeight - (this.softKeyLeft.height << 1), 0, 0, this.softKeyLeft.width, this.softKeyLeft.height, 0);
            if (SoundController.muted) {
                ScreenPainter.drawSprite(this.softKeyRight, this.softKeyLeft.width, GameHost.screenHeight - (this.softKeyRight.height << 1), 0, 0, this.softKeyRight.width, this.softKeyRight.height, 0);
            }
            else {
                ScreenPainter.drawSprite(this.softKeyRightPressed, this.softKeyLeft.width, GameHost.screenHeight - (this.softKeyRightPressed.height << 1), 0, 0, this.softKeyRightPressed.width, this.softKeyRightPressed.height, 0);
            }
        }
    }

    /**
     * Centres the backdrop and adds the header at y 17 except on menu 15. The logo is drawn at x
     * -25 only when it is loaded and showLogo is set.
     */
    public static void drawBackground() {
        ScreenPainter.drawSprite(GameMenu.backdrop, GameHost.screenWidth - GameMenu.backdrop.width >> 1, GameHost.screenHeight - GameMenu.backdrop.height >> 1, 0, 0, GameMenu.backdrop.width, GameMenu.backdrop.height, 0);
        if (GameMenu.currentMenu != 15) {
            ScreenPainter.drawSprite(ListMenu.headerImage, GameHost.screenWidth - ListMenu.headerImage.width >> 1, 17, 0, 0, ListMenu.headerImage.width, ListMenu.headerImage.height, 0);
        }
        if (ListMenu.backgroundImage != null && GameHost.showLogo) {
            ScreenPainter.drawSprite(ListMenu.backgroundImage, -25, 0, 0, 0, ListMenu.backgroundImage.width, ListMenu.backgroundImage.height, 0);
        }
    }

    /**
     * Acts on the chosen row. The selection is stored first, then the switch applies the page's
     * own effect. Unless a case sets handled, the row's next link, if any, is opened afterwards,
     * with a row reset only when it leads to a different page.
     */
    private void selectItem(final int index) {
        boolean handled = false;
        this.menuStruct.rows[GameMenu.currentMenu].selection = index;
        switch (GameMenu.currentMenu) {
            case 0:
                // On menu 0 the chosen item sets the game mode: 18 gives 0, 35 gives 1, 54 gives
                // 2, and 22, 19 or 20 give -1. The page links then open the next menu.
                switch (this.menuStruct.items[index].start) {
                    case 18:
                        GameHost.gameMode = 0;
                        break;
                    default:
                        if (this.menuStruct.items[index].start == 22 || this.menuStruct.items[index].start == 19 || this.menuStruct.items[index].start == 20) {
                            GameHost.gameMode = -1;
                            break;
                        }
                        // For any other item, sound changes: with muted set, it is cleared,
                        // soundLabel becomes 24 and sound stops. An item whose start is -1 while
                        // unmuted sets muted, sets soundLabel 23 and plays sound 0.
                        if (SoundController.muted) {
                            GameHost.soundLabel = 24;
                            SoundController.muted = false;
                            this.game.sound.silence();
                            this.soundPending = false;
                            break;
                        }
                        if (!SoundController.muted && this.menuStruct.items[index].start == -1) {
                            GameHost.soundLabel = 23;
                            SoundController.muted = true;
                            this.soundPending = true;
                            if (this.soundPending) {
                                this.game.sound.play((byte)0);
                                this.soundPending = false;
                                break;
                            }
                            break;
                        }
                        break;
                    case 35:
                        GameHost.gameMode = 1;
                        break;
                    case 54:
                        GameHost.gameMode = 2;
                        break;
                }
                break;
            case 5: {
                boolean changed = false;
                // Each option item flips to its partner label and the matching flag; for example,
                // 52 turns fastForward off and shows 53. Any change is saved at once through
                // saveState.
                switch (this.menuStruct.items[index].start) {
                    case 55:
                        CricketCanvas.firstFrame = false;
                        GameHost.displayLabel = 56;
                        changed = true;
                        break;
                    case 56:
                        CricketCanvas.firstFrame = true;
                        GameHost.displayLabel = 55;
                        CricketCanvas.getInstance().repaintAll();
                        changed = true;
                        break;
                    case 52:
                        GameScreen.fastForward = false;
                        GameHost.speedLabel = 53;
                        changed = true;
                        break;
                    case 53:
                        GameScreen.fastForward = true;
                        GameHost.speedLabel = 52;
                        changed = true;
                        break;
                    case 25:
                        GameHost.switchLabel = 26;
                        changed = true;
                        break;
                    case 26:
                        GameHost.switchLabel = 25;
                        changed = true;
                        break;
                }
                if (changed) {
                    GameHost.saveManager.saveState();
                    break;
                }
                break;
            }
            case 6:
                switch (this.menuStruct.items[index].start) {
                    // Item 44 resumes: resumeSaved is set and loading (13) opens for modes 0 and
                    // 1, but resumeSaved drops back when saving is off. Item 43 starts over
                    // through the overwrite prompt (16).
                    case 44:
                        this.game.resumeSaved = true;
                        switch (GameHost.gameMode) {
                            case 0:
                                this.openMenu(13, true);
                                break;
                            case 1:
                                this.openMenu(13, true);
                                break;
                        }
                        if (!SaveManager.isEnabled()) {
                            this.game.resumeSaved = false;
                            break;
                        }
                        break;
                    case 43:
                        this.game.resumeSaved = false;
                        switch (GameHost.gameMode) {
                            case 0:
                                this.openMenu(16, true);
                                break;
                            case 1:
                                this.openMenu(16, true);
                                break;
                        }
                        break;
                }
                break;
            case 14:
                // The chosen stage is stored and passed to the schedule; the page link then opens
                // menu 6.
                switch (this.menuStruct.items[index].start) {
                    case 57:
                        GameHost.stage = 0;
                        GameHost.schedule.changeType(0);
                        break;
                    case 58:
                        GameHost.stage = 1;
                        GameHost.schedule.changeType(1);
                        break;
                    case 59:
                        GameHost.stage = 2;
                        GameHost.schedule.changeType(2);
                        break;
                }
                break;
            case 15:
                // Choosing a plain row on menu 15 drops any pending pick.
                this.selectedItem = -1;
                break;
            case 4:
                // Choosing on menu 4 closes the save manager and ends the application; handled
                // stops any page link from being followed.
                handled = true;
                GameHost.saveManager.close();
                CricketMidlet.getInstance().destroyApp(false);
                break;
            case 9:
                // The touched window index plus the window start gives the absolute row, which is
                // stored as MatchScreen.layoutIndex. The first choice while pending only clears
                // pending and returns, so a second choice is needed to follow the page link to 13.
                MatchScreen.layoutIndex = (byte)(index + this.menuStruct.visibleIndices[0]);
                this.menuStruct.rows[GameMenu.currentMenu].selection = MatchScreen.layoutIndex;
                if (MatchScreen.pending) {
                    MatchScreen.pending = false;
                    return;
                }
                break;
            case 12:
                // Item 45 cycles overs the same way as the right key in onInput, and item 51 flips
                // fastForward.
                switch (this.menuStruct.items[index].start) {
                    case 45: {
                        if (GameHost.gameMode == 0) {
                            GameHost.overs += 5;
                            if (GameHost.overs > 20) {
                                GameHost.overs = 5;
                            }
                        }
                        if (GameHost.gameMode == 1) {
                            if (GameHost.stage == 0) {
                                if (GameHost.overs == 30) {
                                    GameHost.overs = 40;
                                }
                                else if (GameHost.overs == 40) {
                                    GameHost.overs = 50;
                                }
                                else if (GameHost.overs == 50) {
                                    GameHost.overs = 90;
                                }
                                else if (GameHost.overs == 90) {
                                    GameHost.overs = 30;
                                }
                            }
                            if (GameHost.stage == 1) {
                                if (GameHost.overs == 10) {
                                    GameHost.overs = 20;
                                }
                                else if (GameHost.overs == 20) {
                                    GameHost.overs = 40;
                                }
                                else if (GameHost.overs == 40) {
                                    GameHost.overs = 50;
                                }
                                else if (GameHost.overs == 50) {
                                    GameHost.overs = 10;
                                }
                            }
                            if (GameHost.stage == 2) {
                                GameHost.overs += 5;
                                if (GameHost.overs > 20) {
                                    GameHost.overs = 5;
                                }
                            }
                            break;
                        }
                        break;
                    }
                    case 51: {
                        GameScreen.fastForward = !GameScreen.fastForward;
                        break;
                    }
                    case 60:
                        // Opening the batting order sets handled, so no page link is followed
                        // afterwards.
                        handled = true;
                        this.openMenu(15, true);
                        break;
                    case 62:
                        this.openMenu(13, true);
                        break;
                }
                break;
            case 8: {
                final int left = GameHost.screenWidth - ListMenu.scrollBarImage.width >> 1;
                final int right = left + (ListMenu.scrollBarImage.width >> 1);
                // Touch x picks the half: strictly between left and right gives team 0, and
                // strictly inside the right half gives team 1. With left 20 and a 200 panel, right
                // is 120. x 50 gives team 0 and x 150 gives team 1. x 120, or a keypad press
                // (touchX -1), keeps the team chosen with the arrow keys.
                if (CricketCanvas.touchX < right && CricketCanvas.touchX > left) {
                    GameHost.playerTeam = 0;
                    GameHost.opponentTeam = 1;
                }
                else if (CricketCanvas.touchX > right && CricketCanvas.touchX < right + (ListMenu.scrollBarImage.width >> 1)) {
                    GameHost.playerTeam = 1;
                    GameHost.opponentTeam = 0;
                }
                GameHost.teamData.selectTeam(0, GameHost.playerTeam);
                // In mode 0 the opponent is set here to the other of teams 0 and 1 and loaded into
                // team slot 1.
                if (GameHost.gameMode == 0) {
                    if (GameHost.playerTeam == 0) {
                        GameHost.opponentTeam = 1;
                    }
                    else if (GameHost.playerTeam == 1) {
                        GameHost.opponentTeam = 0;
                    }
                    GameHost.teamData.selectTeam(1, GameHost.opponentTeam);
                    break;
                }
                break;
            }
            case 16:
                // An index of 21 or 8 returns without any change.
                if (index == 21 || index == 8) {
                    return;
                }
                handled = true;
                // Confirming clears the saved-game flag for the current mode, or for the current
                // stage in mode 1. It then stores the options and opens team selection (8).
                switch (GameHost.gameMode) {
                    case 0:
                        SaveManager.quickMatchSaved = false;
                        break;
                    case 1:
                        switch (GameHost.stage) {
                            case 0:
                                SaveManager.stage0Saved = false;
                                break;
                            case 1:
                                SaveManager.stage1Saved = false;
                                break;
                            case 2:
                                SaveManager.stage2Saved = false;
                                break;
                        }
                        break;
                }
                GameHost.saveManager.saveOptions();
                this.openMenu(8, true);
                break;
        }
        // The next link is followed only when the row has one; reopening the same page keeps its
        // row.
        if (!handled && this.menuStruct.hasNext(GameMenu.currentMenu, index)) {
            final int nextMenu = this.menuStruct.getNext(GameMenu.currentMenu, index);
            boolean reset = false;
            if (nextMenu != GameMenu.currentMenu) {
                reset = true;
            }
            this.openMenu(nextMenu, reset);
        }
    }

    /**
     * Handles key 29. Some pages act on their own and set handled; the rest fall through to their
     * parent link, with reset deciding whether the parent forgets its row.
     */
    private void goBack() {
        boolean handled = false;
        boolean reset = false;
        switch (GameMenu.currentMenu) {
            // Back on the main menu opens menu 3 instead of a parent.
            case 0:
                handled = true;
                this.openMenu(3, true);
                break;
            case 2:
                // The help text is dropped so the next visit reloads it.
                GameHost.helpText = null;
                break;
            case 3:
                // The about text is dropped, and the parent page opens with a row reset.
                GameHost.aboutText = null;
                reset = true;
                break;
            case 16:
                handled = true;
                // Back from the overwrite prompt returns to menu 6, keeping its row.
                this.openMenu(6, false);
                break;
            case 4:
                // Leaving menu 4 with muted set silences and then replays sound 0 before the
                // parent link is followed.
                if (SoundController.muted) {
                    this.game.sound.silence();
                    this.game.sound.play((byte)0);
                    break;
                }
                break;
            case 9:
                // Back on menu 9 first sets pending and stays; a second back, with pending already
                // set, goes to the parent.
                if (!MatchScreen.pending) {
                    MatchScreen.pending = true;
                    return;
                }
                break;
            case 15:
                // Leaving the batting order drops any pick and restores the order 0..15, so any
                // swaps are discarded. Menu 12 then opens, keeping its row.
                this.selectedItem = -1;
                GameMenu.pendingSelection = -1;
                handled = true;
                for (int i = 15; i >= 0; --i) {
                    GameHost.battingOrder[i] = i;
                }
                this.openMenu(12, false);
                break;
        }
        if (!handled && this.menuStruct.hasParent(GameMenu.currentMenu)) {
            this.openMenu(this.menuStruct.getParent(GameMenu.currentMenu), reset);
        }
    }

    /**
     * Empties the three page images and then loads art for the page in currentMenu, so callers
     * must set currentMenu first. Menu 8 gets the box, arrow and wing images plus sprite set 0;
     * menu 15 gets only sprite set 1.
     */
    private void loadImages() {
        this.itemBox.reset();
        this.arrowBox.reset();
        this.wingImage.reset();
        switch (GameMenu.currentMenu) {
            case 8:
                this.itemBox.load(30723);
                this.arrowBox.load(30721);
                GameHost.loadSprites(0);
                this.wingImage.load(30724);
                break;
            case 15:
                GameHost.loadSprites(1);
                break;
        }
    }

    @Override
    protected final void resume(final boolean keepState) {
        // While the canvas is paused, a resume without keepState only restarts the frame timer.
        if (CricketCanvas.isPaused() && !keepState) {
            GameHost.frameTimer.reset();
            return;
        }
        // Otherwise the backdrop is reloaded; without keepState the menu rows are rebuilt with
        // initialize(20, 19) and menu 0 opens on the row saved in GameHost.savedSelection.
        GameMenu.backdrop.load(47104);
        if (!keepState) {
            this.menuStruct.initialize(20, 19);
            this.openMenu(0, false);
            this.menuStruct.rows[0].selection = GameHost.savedSelection;
        }
        GameHost.frameTimer.reset();
        CricketCanvas.getInstance().repaintAll();
        // The loading flag is cleared last so the next draw shows the menu.
        CricketCanvas.showLoading = false;
    }

    @Override
    protected final void pause(final boolean keepState) {
        // While the canvas is paused, a pause without keepState only restarts the frame timer.
        if (CricketCanvas.isPaused() && !keepState) {
            GameHost.frameTimer.reset();
            return;
        }
        GameMenu.backdrop.reset();
        if (!keepState) {
            // On a full pause currentMenu and previousMenu become -1 and the menu rows are reset
            // and released, so resume has to rebuild them before any page is shown.
            this.previousMenu = (GameMenu.currentMenu = -1);
            this.menuStruct.resetState();
            this.menuStruct.releaseAll();
        }
        // Sound is silenced on every pause that gets past the paused check.
        this.game.sound.silence();
    }
}
