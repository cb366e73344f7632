/*
 * Lays out, scrolls, selects and draws a menu of items for a game screen, keeping one RowState per
 * menu index and one shared pool of item entries. initialize allocates the arrays and loads the
 * shared static images. setup or setRowData then fill the items for a menu index. A layout call
 * (setRows, layoutInArea, setText or layoutColumns) sizes area, and updateCursor derives
 * cursorArea from it. layoutRowItems places each shown slot into rowPositions, the select methods
 * move the selection and slide visibleIndices, and drawRows or drawMenu paint the result from all
 * of this shared state. Until initialize has run, area, cursorArea and the arrays are null, and
 * the images are static, so they are shared by every instance.
 */
package unnamed;

public final class ListMenu {

    /**
     * One entry per item, sized by initialize. start holds a label id into GameHost.labelsA, -1
     * for none, or -2 when the text comes from data. offset holds the measured text width and end
     * the item's own next-menu target. layoutRowItems reuses flags and count as the item's x and
     * y.
     */
    public ByteBuffer[] items;

    /**
     * One state per menu index, holding selection, item count, header and footer ids, soft keys,
     * next and parent menus, and optional text with its width.
     */
    public RowState[] rows;

    /**
     * Maps each display slot to an item index, with -1 marking an empty slot; the drawing loops
     * stop at the first -1.
     */
    public int[] visibleIndices;

    /**
     * Screen position of each display slot, filled by layoutRowItems; resetVisible sets every slot
     * to (-1,-1), and drawing skips a slot whose y is -1.
     */
    public Point[] rowPositions;

    /**
     * Derived from area by updateCursor. In layout mode 1 it starts one screen width to the left,
     * and drawRows slides its x in to a rest position.
     */
    private Rect cursorArea;

    /**
     * The list's rectangle, written by the layout methods; its y is anchored so that its bottom
     * sits contentHeight above the screen bottom.
     */
    public Rect area;

    /**
     * Anchor for header or row text, computed in updateRowLayout from cursorArea and the header
     * image size.
     */
    private Point detailPos;

    /**
     * Static x of the header text. layoutRowItems sets its starting value, and drawRows moves it
     * 45 pixels per frame toward its target while scrolling.
     */
    public static int subtitleX = 0;

    /**
     * Horizontal distance of the first row's text from cursorArea.x; drawRows reapplies it when
     * the slide-in finishes.
     */
    private int rowOffset = 0;

    /**
     * Horizontal offset of the scrolling background drawn by drawBackground.
     */
    private Point scrollPos;

    /**
     * True while the slide-in runs; drawRows clears it once cursorArea.x reaches its rest
     * position.
     */
    public boolean scrolling = false;

    /**
     * Pixels the slide advances on the next frame; it starts at 30 and grows by 10 per frame, so
     * the slide accelerates.
     */
    private int scrollStep;

    public static SizedImage backgroundImage;

    private static SizedImage statusImage;

    private static SizedImage statusImageAlt;

    public static SizedImage headerImage;

    public static SizedImage highlightImage;

    private static SizedImage highlightImageAlt;

    public static SizedImage scrollBarImage;

    public static SizedImage rowImage;

    public static SizedImage rowImageDim;

    private static SizedImage badgeImage;

    private static SizedImage iconImage;

    private static SizedImage flagImage;

    private static SizedImage flagImageAlt;

    /**
     * Frame time accumulated while a row with label id 64 is drawn; it drives that row's blinking
     * status image and wraps after 1000 ms.
     */
    private long elapsedMs;

    private int mode;

    public int highlightColor;

    public int textColor;

    public int shadowColor;

    /**
     * Height reserved below the list (soft keys, and in setText also the message bar plus 5);
     * area.y is computed as screenHeight - contentHeight - area.height.
     */
    private int contentHeight;

    /**
     * Lower bound on area.height in every layout method, applied after the upper cap, so it wins
     * when the screen is too short; set by alignTo and zeroed by resetLayout and initialize.
     */
    private int minScroll;

    /**
     * Length of items, used as the loop bound wherever every item is visited.
     */
    private int itemTotal;

    /**
     * Length of rows; setup and layoutRowItems reject indices outside 0..rowCount-1.
     */
    public int rowCount;

    /**
     * Number of slots layoutRowItems placed: the non-empty item count in mode 0, or 2 in mode 1.
     */
    public int shownCount;

    /**
     * Signed pixel step applied to scrollPos.x on each drawBackground call; drawBackground flips
     * its sign at either end of the travel.
     */
    private int scrollSpeed;

    /**
     * Static font size argument passed to getLineHeight and measureWidth for headers and row text.
     */
    public static byte density;

    public static byte theme;

    /**
     * Number of display slots in use. The slot arrays are allocated with 20 entries, and
     * setCapacity rejects larger values.
     */
    public int visibleCapacity;

    /**
     * Constructing any instance nulls the static images, so images loaded by another instance are
     * dropped until the next initialize reloads them.
     */
    public ListMenu() {
        scrollStep = 30;
        items = null;
        rows = null;
        visibleIndices = null;
        rowPositions = null;
        cursorArea = null;
        area = null;
        detailPos = null;
        scrollPos = null;
        backgroundImage = null;
        headerImage = null;
        highlightImage = null;
        highlightImageAlt = null;
        scrollBarImage = null;
        rowImage = null;
        rowImageDim = null;
        badgeImage = null;
        iconImage = null;
        flagImage = null;
        flagImageAlt = null;
        statusImage = null;
        statusImageAlt = null;
        density = 1;
        theme = 0;
        mode = 0;
        highlightColor = -1709845;
        textColor = -1;
        shadowColor = -16777216;
        contentHeight = 0;
        minScroll = 0;
        scrollSpeed = -1;
        visibleCapacity = 20;
        // The arrays and rectangles are still null here, so resetState only resets shownCount and
        // scrollSpeed.
        resetState();
        rowOffset = 0;
        scrolling = false;
    }

    /**
     * Restores the default background step of -1 and resets the scroll point through Point.reset.
     */
    public final void resetScroll() {
        scrollSpeed = -1;
        scrollPos.reset();
    }

    /**
     * Same as resetScroll, except that the scroll point is placed at (0,0) explicitly.
     */
    public final void resetPosition() {
        scrollSpeed = -1;
        scrollPos.set(0, 0);
    }

    /**
     * Stores the negated magnitude, so the background first moves left. For example, 4 becomes -4,
     * and 0 or any negative value becomes -1.
     */
    public final void setScrollSpeed(int speed) {
        if (speed <= 0) {
            speed = 1;
        }
        scrollSpeed = -speed;
    }

    /** 0 a list moved with up/down, 1 a row moved with left/right (the AI level, state 5). */
    public final void setMode(int newMode) {
        // Values outside 0..1 are ignored and the previous mode is kept.
        if (newMode < 2 && newMode >= 0) {
            mode = newMode;
        }
    }

    /**
     * Static, so it changes the density and theme used by every instance; setText passes theme to
     * GameHost.measureText.
     */
    public static void setState(byte newTheme) {
        density = 1;
        theme = newTheme;
    }

    /** Sets the header image the list draws above its rows. */
    public final void setHeader(SizedImage image) {
        headerImage = image;
    }

    /**
     * Restores the three colours the constructor and initialize start from.
     */
    public final void resetColors() {
        highlightColor = -1709845;
        textColor = -1;
        shadowColor = -16777216;
    }

    /**
     * A zero item or row count returns at once and leaves any existing allocation in place.
     * Otherwise releaseAll drops everything first, so any earlier arrays and images are discarded
     * and then rebuilt.
     */
    public final void initialize(int itemCount, int rowCount) {
        if (itemCount == 0 || rowCount == 0) {
            return;
        }
        releaseAll();
        minScroll = 0;
        scrollSpeed = -1;
        density = 1;
        theme = 0;
        highlightColor = -1709845;
        // Fresh rectangles and points are needed because releaseAll has just nulled them.
        cursorArea = new Rect();
        area = new Rect();
        detailPos = new Point();
        scrollPos = new Point();
        visibleCapacity = 20;
        // Both slot arrays get visibleCapacity (20) entries, which is the limit setCapacity
        // enforces.
        visibleIndices = new int[visibleCapacity];
        rowPositions = new Point[visibleCapacity];
        for (int idx = visibleCapacity - 1; idx >= 0; idx--) {
            rowPositions[idx] = new Point();
        }
        itemTotal = itemCount;
        items = new ByteBuffer[itemCount];
        for (int idx = itemCount - 1; idx >= 0; idx--) {
            items[idx] = new ByteBuffer();
        }
        this.rowCount = rowCount;
        rows = new RowState[rowCount];
        for (int idx = rowCount - 1; idx >= 0; idx--) {
            rows[idx] = new RowState();
        }

        // releaseAll has just nulled every static image, so each of the following blocks loads its
        // image again from the numeric id passed to load.
        if (backgroundImage == null) {
            backgroundImage = new SizedImage();
            backgroundImage.load(0x9800);
        }

        if (headerImage == null) {
            headerImage = new SizedImage();
            headerImage.load(0x5400);
        }

        if (highlightImage == null) {
            highlightImage = new SizedImage();
            highlightImage.load(0x5402);
        }

        if (highlightImageAlt == null) {
            highlightImageAlt = new SizedImage();
            highlightImageAlt.load(0x5403);
        }

        if (scrollBarImage == null) {
            scrollBarImage = new SizedImage();
            scrollBarImage.load(0x5401);
        }

        if (rowImage == null) {
            rowImage = new SizedImage();
            rowImage.load(0x5404);
        }

        if (rowImageDim == null) {
            rowImageDim = new SizedImage();
            rowImageDim.load(0x5405);
        }

        if (badgeImage == null) {
            badgeImage = new SizedImage();
            badgeImage.load(0x2801);
        }

        if (iconImage == null) {
            iconImage = new SizedImage();
            iconImage.load(0x9002);
        }

        if (flagImage == null) {
            flagImage = new SizedImage();
            flagImage.load(0x9001);
        }

        if (flagImageAlt == null) {
            flagImageAlt = new SizedImage();
            flagImageAlt.load(0x9000);
        }

        if (statusImage == null) {
            statusImage = new SizedImage();
            statusImage.load(0x6800);
        }

        if (statusImageAlt == null) {
            statusImageAlt = new SizedImage();
            statusImageAlt.load(0x6801);
        }

        // With the arrays now allocated, this clears every item, resets every row, marks every
        // slot empty and copies GameHost.rect into area.
        resetState();
    }

    /**
     * Returns a new Point filled by copyFrom, so a caller changing the result does not move the
     * background.
     */
    public final Point getScrollPos() {
        Point copy = new Point();
        copy.copyFrom(scrollPos);
        return copy;
    }

    /**
     * Returns a new Rect filled from area; drawRows and drawMenu call it for the header position.
     */
    public final Rect getArea() {
        Rect copy = new Rect();
        copy.copyFrom(area);
        return copy;
    }

    /**
     * Recomputes cursorArea from the current area, so every layout method calls it last, after
     * area is final.
     */
    private void updateCursor() {
        cursorArea.clear();

        int rowSpacing = GameHost.textRenderer.getLineHeight(density);
        int headerHeight = headerImage.height;
        // In layout mode 1 the cursor spans the full width but starts one screen to the left. Its
        // top is raised by the header height plus one line, which is the off-screen start of the
        // drawRows slide.
        if (CricketCanvas.getInstance().sceneManager.getLayoutMode() == 1) {
            int inset = headerHeight + rowSpacing;
            cursorArea.x = -GameHost.screenWidth;
            cursorArea.width = GameHost.screenWidth;
            cursorArea.y = area.y - inset;
            cursorArea.height = area.height + inset;
            return;
        }

        int inset = scrollBarImage.height + rowSpacing >> 1;
        // Centres a box as wide as scrollBarImage; for example, a screen 240 wide and a bar 200
        // wide give x = 20.
        cursorArea.x = GameHost.screenWidth - scrollBarImage.width >> 1;
        cursorArea.width = scrollBarImage.width;
        cursorArea.y = area.y - inset;
        cursorArea.height = area.height + inset;
    }

    /**
     * Sets the minimum list height that the layout methods enforce.
     */
    public final void alignTo(int value) {
        minScroll = value;
    }

    public final void resetLayout() {
        minScroll = 0;
    }

    public final void setText(byte data[] , int offset) {
        area.clear();
        area.copyFrom(GameHost.measureText(data, theme, offset));
        int charHeight = GameHost.textRenderer.getLineHeight(density);
        contentHeight = GameHost.softKeyHeight() + GameHost.messageBarHeight() + 5;

        int inset = headerImage.height + charHeight + contentHeight;
        if (area.height > GameHost.screenHeight - inset) {
            area.height = GameHost.screenHeight - inset;
        }

        if (area.height < minScroll) {
            area.height = minScroll;
        }

        // Anchors the list's bottom contentHeight above the screen bottom, whatever height
        // survived the cap and floor.
        area.y = GameHost.screenHeight - contentHeight - area.height;
        // Layout mode 1 spans the full width and mode 2 centres a column as wide as
        // scrollBarImage; other modes keep the x and width from measureText.
        if (CricketCanvas.getInstance().sceneManager.getLayoutMode() == 1) {
            area.x = 0;
            area.width = GameHost.screenWidth;
        } else if (CricketCanvas.getInstance().sceneManager.getLayoutMode() == 2) {
            area.x = GameHost.screenWidth - scrollBarImage.width >> 1;
            area.width = scrollBarImage.width;
        }

        // The text panel is area narrowed by 8 pixels on each side.
        Rect panel = new Rect();
        panel.copyFrom(area);
        panel.x += 8;
        panel.width -= 16;
        GameHost.setTextArea(GameHost.panelRenderer.textRenderer, panel);
        updateCursor();
    }

    /**
     * Like setText, but the rectangle comes from the caller, its x and width are kept, and only
     * the soft keys are reserved below it.
     */
    public final void layoutInArea(Rect rect) {
        area.clear();
        area.copyFrom(rect);

        int charHeight = GameHost.textRenderer.getLineHeight(density);
        contentHeight = GameHost.softKeyHeight();
        int inset = headerImage.height + charHeight + contentHeight;

        if (area.height > GameHost.screenHeight - inset) {
            area.height = GameHost.screenHeight - inset;
        }

        if (area.height < minScroll) {
            area.height = minScroll;
        }

        area.y = GameHost.screenHeight - contentHeight - area.height;

        Rect panel = new Rect();
        panel.copyFrom(area);
        panel.x += 8;
        panel.width -= 16;
        GameHost.setTextArea(GameHost.panelRenderer.textRenderer, panel);
        updateCursor();
    }

    /**
     * Sizes the list for count rows of rowImage height, capped at visibleCapacity. With showHeader
     * the space below is the soft key height; otherwise it is three font-0 lines.
     */
    public final void setRows(int count, boolean showHeader) {
        area.clear();
        if (count > visibleCapacity) {
            count = visibleCapacity;
        }

        int charHeight = GameHost.textRenderer.getLineHeight((byte) 0);
        int rowHeight = rowImage.height;
        int totalH;
        if (showHeader == true) {
            contentHeight = GameHost.softKeyHeight();
        } else {
            contentHeight = charHeight * 3;
        }

        // totalH is the vertical space that must stay free: one line, the space below, and the
        // header image (layout mode 1) or the scroll bar image (other modes), rounded down to an
        // even number.
        totalH = GameHost.textRenderer.getLineHeight(density) + contentHeight;
        if (CricketCanvas.getInstance().sceneManager.getLayoutMode() == 1) {
            totalH = totalH + headerImage.height;
        } else {
            totalH = totalH + scrollBarImage.height;
        }

        if (totalH % 2 != 0) {
            totalH--;
        }

        // Layout modes other than 1 and 2 keep the x and width left by area.clear().
        if (CricketCanvas.getInstance().sceneManager.getLayoutMode() == 1) {
            area.x = 0;
            area.width = GameHost.screenWidth;
        } else if (CricketCanvas.getInstance().sceneManager.getLayoutMode() == 2) {
            area.x = GameHost.screenWidth - scrollBarImage.width >> 1;
            area.width = scrollBarImage.width;
        }

        area.height = charHeight + count * rowHeight + (count - 1) * 3;
        if (area.height > GameHost.screenHeight - totalH) {
            area.height = GameHost.screenHeight - totalH;
        }

        if (area.height < minScroll) {
            area.height = minScroll;
        }

        if (area.height % 2 != 0) {
            area.height--;
        }

        area.y = GameHost.screenHeight - contentHeight - area.height;

        Rect panel = new Rect();
        panel.copyFrom(area);
        panel.x += 8;
        panel.width -= 16;
        GameHost.setTextArea(GameHost.panelRenderer.textRenderer, panel);
        updateCursor();
    }

    public final void layoutColumns(int count) {
        area.clear();
        if (count > visibleCapacity) {
            count = visibleCapacity;
        }

        int charHeight = GameHost.textRenderer.getLineHeight((byte) 0);
        area.x = 0;
        area.width = GameHost.screenWidth;
        area.height = charHeight + count * charHeight + (count - 1) * 3;
        if (area.height % 2 != 0) {
            area.height--;
        }

        // In layout mode 1 the block starts below the header image; otherwise it starts 17 pixels
        // from the top.
        if (CricketCanvas.getInstance().sceneManager.getLayoutMode() == 1) {
            area.y = 17 + headerImage.height;
        } else {
            area.y = 17;
        }

        Rect panel = new Rect();
        panel.copyFrom(area);
        panel.x += 8;
        panel.width -= 16;
        GameHost.setTextArea(GameHost.panelRenderer.textRenderer, panel);
        updateCursor();
    }

    /**
     * Values above 20 are ignored so that slot indices stay within the 20-entry arrays allocated
     * by initialize.
     */
    public final void setCapacity(int capacity) {
        if (capacity <= 20) {
            visibleCapacity = capacity;
        }
    }

    /**
     * Number of slots the last layoutRowItems call made visible.
     */
    public final int getShownCount() {
        return shownCount;
    }

    /**
     * Maps slots to items 0..n, resets subtitleX, and computes the screen position of each shown
     * slot for menu index. It must run after a layout method, because it reads area, cursorArea
     * and, in mode 1, the item widths from setup.
     */
    public final void layoutRowItems(int index, int itemIds[], int count) {
        fillVisibleIndices();
        subtitleX = -20;

        // In layout mode 1 the header text starts 1.5 screen widths to the right and cursorArea is
        // moved off-screen left, so both slide into place in drawRows.
        if (CricketCanvas.getInstance().sceneManager.getLayoutMode() == 1) {
            subtitleX = GameHost.screenWidth + (GameHost.screenWidth >> 1);
            updateCursor();
        }

        rows[index].count = count;
        if (count > visibleCapacity) {
            count = visibleCapacity;
        }

        // Out-of-range indices, an empty count, or a count larger than the item pool place
        // nothing.
        if (index < 0 || index >= rowCount || count <= 0 || count > itemTotal) {
            return;
        }

        int rowHeight = highlightImage.height;
        int padA = 0;
        int padB = 0;
        if (CricketCanvas.getInstance().sceneManager.getLayoutMode() == 2) {
            padA = 2;
            padB = 1;
        }
        int padSum = padA + padB;
        int labelPos = -1;

        // Entries of -1 among the first count ids are empty slots; they are left out of the shown
        // count and of the row's item count.
        int emptyCount = 0;
        if (itemIds != null) {
            for (int n = 0; n < count; n++) {
                if (itemIds[n] == -1) {
                    emptyCount++;
                }
            }
        }
        int visibleCount = count - emptyCount;

        rows[index].count -= emptyCount;
        switch (mode) {
            case 0: {
                shownCount = visibleCount;
                // In layout mode 1 the first row sits 17 below area.y, or one row height lower for
                // indices 9 and 15; layout mode 2 always adds the row height.
                if (CricketCanvas.getInstance().sceneManager.getLayoutMode() == 1) {
                    if (index != 9 && index != 15 || CricketCanvas.getInstance().sceneManager.getLayoutMode() != 1) {
                        labelPos = 17;
                    } else {
                        labelPos = rowHeight + 17;
                    }
                } else if (CricketCanvas.getInstance().sceneManager.getLayoutMode() == 2) {
                    labelPos = rowHeight + 17;
                }
                int y = labelPos + area.y;

                int x;
                // In layout mode 1 the text x is the highlight image's right edge less a tweak: 15
                // in general, plus half a badge width for index 9, and 0 for index 15, which also
                // uses taller rowImage rows. rowOffset keeps this distance for drawRows.
                if (CricketCanvas.getInstance().sceneManager.getLayoutMode() == 1) {
                    int tweak;
                    if (index == 15) {
                        tweak = 0;
                        rowHeight = rowImage.height + 2;
                    } else {
                        tweak = 15;
                        if (index == 9) {
                            tweak = tweak + (badgeImage.width >> 1);
                        }
                    }

                    x = cursorArea.x + highlightImage.width - tweak;
                    rowOffset = highlightImage.width - tweak;
                } else {
                    rowHeight = rowImage.height;
                    x = 45;
                    y -= 38;
                    subtitleX += 40;
                    rowOffset = 0;
                }

                // Each row sits rowHeight + padSum below the previous one (padSum is 3 in layout
                // mode 2, else 0). For example, area.y 100, offset 17 and rows 20 high give y =
                // 117, 137, 157.
                for (int n = 0; n < visibleCount; n++) {
                    items[n].flags = x;
                    items[n].count = y;
                    rowPositions[n].x = items[n].flags;
                    rowPositions[n].y = items[n].count;
                    y += rowHeight + padSum;
                }
                return;
            }
            case 1: {
                // Mode 1 shows two items side by side on one line, starting a quarter screen width
                // in from area.x.
                shownCount = 2;
                int inset = GameHost.screenWidth >> 2;
                int x = area.x + inset;
                // The padSum terms cancel, leaving a row centred vertically in area. For example,
                // area.y 100, height 80 and row 20 give 100 + 40 - 10 = 130.
                int y = (area.height >> 1) + (-(rowHeight + padSum - padSum) >> 1) + area.y;

                for (int n = 0; n < visibleCount; n++) {
                    items[n].flags = x;
                    items[n].count = y;
                    rowPositions[n].x = items[n].flags;
                    rowPositions[n].y = items[n].count;
                }

                switch (mode) {
                    case 0:
                        break;
                    case 1:
                        // Centre the shown items horizontally, spaced by an eighth of the screen.
                        int gap = 0;
                        int total = 0;
                        // Widths come from the items starting at the row's selection, while
                        // positions go to slots 0 and up. For example, screen 240, widths 40 and
                        // 50 and a gap of 30 give a total of 120, so x = 60 and then 60 + 40 + 30
                        // = 130.
                        int base = this.rows[index].selection;
                        for (int n = 0; n < this.shownCount; n++) {
                            total += this.items[base + n].offset;
                        }
                        if (this.shownCount > 1) {
                            gap = GameHost.screenWidth >> 3;
                        }
                        int sumWidth = total;
                        if (this.shownCount > 1) {
                            sumWidth = sumWidth + gap * (this.shownCount - 1);
                        }
                        int pos = GameHost.screenWidth - sumWidth >> 1;
                        for (int n = 0; n < this.shownCount; n++) {
                            int itemIdx = base + n;
                            this.items[itemIdx].flags = pos;
                            this.rowPositions[n].x = pos;
                            pos += this.items[itemIdx].offset + gap;
                        }
                        break;
                    default:
                        break;
                }

                return;
            }
            default:
                break;
        }
    }

    /**
     * Switches every item to caller-supplied text. All items are first cleared to start -2 with no
     * data, then data[n] fills item n and its width is measured in font 0. data must be no longer
     * than the item pool.
     */
    public final void setRowData(byte data[][]) {
        if (data == null) {
            return;
        }

        for (int n = itemTotal - 1; n >= 0; n--) {
            if (items[n].data != null) {
                items[n].data = null;
            }
            items[n].start = -2;
        }

        // A null entry keeps its item at start -2 with no data; when that is item 0, drawRows and
        // drawMenu treat the list as having no visible rows.
        for (int n = data.length - 1; n >= 0; n--) {
            if (data[n] != null) {
                items[n].data = data[n];
                items[n].offset = GameHost.textRenderer.measureWidth(data[n], 0);
            }
        }
    }

    /**
     * Marks the row's header as -2 so that the draw methods show this text instead of a label. A
     * null text is ignored and the previous one kept.
     */
    public final void setRowText(byte text[], int index) {
        if (text == null) {
            return;
        }
        if (rows[index].text != null) {
            rows[index].text = null;
        }

        rows[index].headerId = -2;
        rows[index].text = text;
        // The width is measured at density because updateRowLayout centres the text from it.
        rows[index].labelWidth = GameHost.textRenderer.measureWidth(text, density);
        updateRowLayout(index);
    }

    /**
     * Loads menu index with label ids and per-item targets. It clears every slot and item first,
     * so it must run before layoutRowItems for the same menu.
     */
    public final void setup(int index, int itemIds[], int itemValues[],
            int headerId, int footerId, int itemCount, int nextMenu, int parentMenu, int leftSoftKey, int rightSoftKey) {

        if (index < 0 || index >= rowCount) {
            return;
        }
        resetVisible();
        for (int n = 0; n < itemTotal; n++) {
            items[n].clear();
        }

        rows[index].headerId = headerId;
        // A header id of -1 means none and -2 means row text from setRowText; any other value
        // indexes GameHost.labelsA, and its width is measured for updateRowLayout.
        if (headerId != -1 && headerId != -2) {
            byte data[] = GameHost.labelsA[headerId].getBytes();
            rows[index].labelWidth = GameHost.textRenderer.measureWidth(data, density);
        }

        rows[index].footerId = footerId;
        if (footerId != -1 && footerId != -2) {
            GameHost.labelsA[footerId].getBytes();
        }

        rows[index].leftSoftKey = leftSoftKey;
        rows[index].rightSoftKey = rightSoftKey;
        // A selection left from earlier is kept only while it is still within 0..itemCount-1;
        // otherwise it restarts at 0.
        if (rows[index].selection < 0 || rows[index].selection >= itemCount) {
            rows[index].selection = 0;
        }

        if (headerId == -1 || headerId == -2) {
            detailPos.reset();
        } else {
            updateRowLayout(index);
        }

        // Non-empty ids are packed to the front of items, while each itemValues[n] stays paired
        // with its id. For example, ids {5,-1,7} give items[0].start 5 and items[1].start 7, one
        // empty, and a count of 2.
        int emptyCount = 0;
        if (itemIds != null) {
            int filled = 0;
            for (int n = 0; n < itemCount; n++) {
                if (itemIds[n] != -1) {
                    items[filled].start = itemIds[n];
                    byte data[] = GameHost.labelsA[itemIds[n]].getBytes();
                    items[filled].offset = GameHost.textRenderer.measureWidth(data, 0);
                    if (itemValues != null && n < itemValues.length) {
                        items[filled].end = itemValues[n];
                    }
                    // When more ids arrive than there are items, filled stays on the last item,
                    // which is overwritten by each further id.
                    if (++filled >= items.length) {
                        filled = items.length - 1;
                    }
                } else {
                    emptyCount++;
                }
            }

        } else {
            // Without ids every item is marked start -2, so the menu relies on setRowData text and
            // its count is 0.
            for (int n = itemTotal - 1; n >= 0; n--) {
                items[n].start = -2;
            }
        }

        if (itemIds != null) {
            rows[index].count = itemCount - emptyCount;
        } else {
            rows[index].count = 0;
        }

        rows[index].nextMenu = nextMenu;
        rows[index].parentMenu = parentMenu;
    }

    /**
     * Positions the header or row text from cursorArea, so a layout call must have set cursorArea
     * first.
     */
    private void updateRowLayout(int index) {
        detailPos.reset();

        // target is one and a half header widths, widened by however far the label exceeds that.
        // For example, a header 100 wide and a label 60 wide give target 150 and x = cursorArea.x
        // + 50 + 45; a label 200 wide gives x = cursorArea.x + 50.
        int half = (headerImage.width >> 1) + headerImage.width;
        int labelWidth = rows[index].labelWidth;
        int target = half;
        if (rows[index].labelWidth > half) {
            target = target + (rows[index].labelWidth - half);
        }

        detailPos.x = cursorArea.x + (headerImage.width >> 1) + (target - labelWidth >> 1);
        int heightGap;
        if ((heightGap = MathUtil.abs(headerImage.height - GameHost.textRenderer.getLineHeight(density))) % 2 != 0) {
            heightGap++;
        }

        detailPos.y = cursorArea.y + (heightGap >> 1);
    }

    /**
     * Moves the selection down in mode 0; in mode 1 the selection is unchanged, but the panel is
     * still notified. It reads visibleIndices[shownCount - 1], so shownCount must be at least 1.
     */
    public final void selectNext(int rowIdx) {
        if (mode == 0) {
            if (rows[rowIdx].selection < rows[rowIdx].count - 1) {
                rows[rowIdx].selection++;
                // When the selection passes the last shown slot, the window slides so that the
                // selection lands in that slot. For example, count 8, four shown slots and
                // selection 3 going to 4 give slots 1..4, with the later slots holding 5..7 and
                // then -1.
                if (rows[rowIdx].selection > visibleIndices[shownCount - 1]) {
                    int first = rows[rowIdx].selection - (shownCount - 1);
                    for (int n = 0; n < visibleCapacity; n++) {
                        if (first + n < rows[rowIdx].count) {
                            visibleIndices[n] = first + n;
                        } else {
                            visibleIndices[n] = -1;
                        }
                    }
                }
            } else {
                // From the last item the selection wraps to 0, and the window returns to items 0
                // and up.
                rows[rowIdx].selection = 0;
                if (rows[rowIdx].count > 0) {
                    fillVisibleIndices();
                }
            }
        }

        GameHost.panelRenderer.notifyScroll(2);
    }

    /**
     * Moves the selection up in mode 0, wrapping from the first item to the last when there are at
     * least two items.
     */
    public final void selectPrevious(int rowIdx) {
        if (mode == 0) {
            if (rows[rowIdx].selection > 0) {
                rows[rowIdx].selection--;
                // When the selection rises above the first shown slot, the window restarts at the
                // selection.
                if (rows[rowIdx].selection < visibleIndices[0]) {
                    int first = rows[rowIdx].selection;
                    for (int n = 0; n < visibleCapacity; n++) {
                        if (first + n < rows[rowIdx].count) {
                            visibleIndices[n] = first + n;
                        } else {
                            visibleIndices[n] = -1;
                        }
                    }
                }
            } else if (rows[rowIdx].count > 1) {
                rows[rowIdx].selection = rows[rowIdx].count - 1;
                // After wrapping, if the last item is beyond the first window, the shown slots are
                // refilled backwards so the last item sits in the last slot. For example, count 8
                // and four slots give 4, 5, 6, 7.
                if (rows[rowIdx].selection > shownCount - 1) {
                    int first = rows[rowIdx].selection;
                    for (int n = shownCount - 1; n >= 0; n--) {
                        visibleIndices[n] = first--;
                    }
                }
            }
        }

        GameHost.panelRenderer.notifyScroll(1);
    }

    /**
     * Horizontal selection for mode 1; it wraps at both ends and leaves the slot window and the
     * panel untouched.
     */
    public final void selectNextHorizontal(int rowIdx) {
        if (mode == 1) {
            if (rows[rowIdx].selection < rows[rowIdx].count - 1) {
                rows[rowIdx].selection++;
            } else {
                rows[rowIdx].selection = 0;
            }
        }
    }

    public final void selectPreviousHorizontal(int rowIdx) {
        if (mode == 1) {
            if (rows[rowIdx].selection > 0) {
                rows[rowIdx].selection--;
            } else if (rows[rowIdx].count > 1) {
                rows[rowIdx].selection = rows[rowIdx].count - 1;
            }
        }
    }

    /**
     * False only when the item has no target of its own and the row has no next menu.
     */
    public final boolean hasNext(int index, int itemId) {
        if (items[itemId].end == -1 && rows[index].nextMenu == -1) {
            return false;
        } else {
            return true;
        }
    }

    public final boolean hasParent(int rowIndex) {
        if (rows[rowIndex].parentMenu == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * An item's own target takes priority over the row's nextMenu; -1 means there is nowhere to
     * go.
     */
    public final int getNext(int index, int itemId) {
        if (items[rows[index].selection].end != -1) {
            return items[itemId].end;
        } else if (rows[index].nextMenu != -1) {
            return rows[index].nextMenu;
        } else {
            return -1;
        }
    }

    /**
     * -1 means the menu has no parent.
     */
    public final int getParent(int idx) {
        if (rows[idx].parentMenu == -1) {
            return -1;
        } else {
            return rows[idx].parentMenu;
        }
    }

    /**
     * Each step is null-guarded, so the constructor can call this before anything is allocated;
     * after initialize it clears all items, rows and slots.
     */
    public final void resetState() {
        if (detailPos != null) {
            detailPos.reset();
        }
        if (scrollPos != null) {
            scrollPos.reset();
        }
        if (area != null) {
            area.copyFrom(GameHost.rect);
        }
        if (visibleIndices != null) {
            resetVisible();
        }

        shownCount = 0;
        if (items != null) {
            for (int n = itemTotal - 1; n >= 0; n--) {
                items[n].clear();
            }
        }
        if (rows != null) {
            for (int n = rowCount - 1; n >= 0; n--) {
                rows[n].reset();
            }
        }
        scrollSpeed = -1;
    }

    /**
     * Empties every slot and its position, and zeroes shownCount, so nothing draws until
     * layoutRowItems runs.
     */
    private void resetVisible() {
        for (int n = visibleCapacity - 1; n >= 0; n--) {
            visibleIndices[n] = -1;
            rowPositions[n].set(-1, -1);
        }
        shownCount = 0;
    }

    /**
     * Slot n shows item n for the first min(visibleCapacity, itemTotal) slots; later slots keep
     * their old values. For example, with five items, slots 0..4 become 0..4.
     */
    public final void fillVisibleIndices() {
        for (int n = 0; n < visibleCapacity && n < itemTotal; n++) {
            visibleIndices[n] = n;
        }
    }

    public final int getRowSelection(int idx) {
        return rows[idx].selection;
    }

    /**
     * Collects the label ids of the leading items up to the first item whose start is -1, so items
     * holding -2 are included. It returns null when the first item is -1. For example, starts
     * {5,7,-1} give {5,7}.
     */
    public final int[] getItemIds() {
        int count = 0;
        int ids[] = null;

        if (items != null) {
            for (int n = 0; n < items.length && items[n].start != -1; n++) {
                count++;
            }

            if (count > 0) {
                ids = new int[count];
                for (int n = 0; n < count; n++) {
                    ids[n] = items[n].start;
                }
            }
        }

        return ids;
    }

    /**
     * Bounces scrollPos.x between 0 and -(bg.width + 100), reversing when x is at or above 0 or
     * lands exactly on the far end. For example, with width 200 and speed 1, the first call at 0
     * flips the sign and clamps back to 0, and later calls travel down to -300 and back.
     */
    public final void drawBackground(SizedImage bg, SizedImage shadow) {
        int diff = MathUtil.abs(scrollPos.x + bg.width + 100);
        System.out.println(new StringBuffer("diff :").append(diff).toString());
        System.out.println((new StringBuffer("stadiumPos.x :")).append(scrollPos.x).toString());
        if (diff <= 0 || scrollPos.x >= 0) {
            scrollSpeed = -scrollSpeed;
        }
        System.out.println(new StringBuffer("animationSpeedX :").append(scrollSpeed).toString());
        scrollPos.x = scrollPos.x + scrollSpeed;
        if (scrollPos.x > 0) {
            scrollPos.x = 0;
        }
        // The shadow strip is drawn across the top and bg below it, each twice: at x, and one
        // image width further right with a final argument of 2 instead of 0.
        ScreenPainter.drawSprite(shadow, scrollPos.x, 0, 0, 0, shadow.width, shadow.height, 0);
        ScreenPainter.drawSprite(shadow, scrollPos.x + bg.width, 0, 0, 0, shadow.width, shadow.height, 2);
        ScreenPainter.drawSprite(bg, scrollPos.x, shadow.height, 0, 0, bg.width, bg.height, 0);
        ScreenPainter.drawSprite(bg, scrollPos.x + bg.width, shadow.height, 0, 0, bg.width, bg.height, 2);
    }

    /**
     * Runs the slide-in step and then, unless index is -1, draws the header, the rows, the footer
     * and the soft keys for menu index.
     */
    public final void drawRows(int index, long ms, boolean withMenu) {
        int offset;
        if (index == 9) {
            offset = 25;
        } else {
            offset = 20;
        }

        // The slide snaps to rest once it would reach within one step of it. For example, screen
        // 240 and offset 20 give rest 40; from -240 it goes -210, -170, -120, -60, 10, then snaps
        // to 40.
        if (!scrolling || cursorArea.x >= (GameHost.screenWidth >> 2) - (offset + scrollStep)) {
            cursorArea.x = (GameHost.screenWidth >> 2) - offset;
            // Only the first slot's x is slid; the other rows are drawn from rowPositions[0].x
            // with a 5-pixel step per row.
            rowPositions[0].x = rowOffset + cursorArea.x;
            scrollStep = 30;
            scrolling = false;
        } else {
            cursorArea.x += scrollStep;
            rowPositions[0].x += scrollStep;
            scrollStep += 10;
        }

        if (index == -1) {
            return;
        }

        GameHost.selectFont(GameHost.textRenderer, 0);
        if (withMenu) {
            GameMenu.drawBackground();
        }

        GameHost.setTextArea(GameHost.textRenderer, GameHost.rect);
        int lineHeight = GameHost.textRenderer.getLineHeight((byte) 0);

        GameHost.savedSelection = rows[index].selection;
        GameHost.selectFont(GameHost.textRenderer, 0);
        int visibleRows = shownCount;
        // No rows are drawn when item 0 is a text item without text, or an empty item that still
        // carries data.
        if (items[0].start == -2 && items[0].data == null) {
            visibleRows = 0;
        } else if (items[0].start == -1 && items[0].data != null) {
            visibleRows = 0;
        }

        Rect clip = new Rect();
        int rowHeight = highlightImage.height;
        Rect box = new Rect();
        box.y = 0;
        box.x = 0;
        box.width = GameHost.screenWidth;
        box.height = rowHeight + 2;
        // The area is filled with highlightColor unless a menu background was drawn or the index
        // is 15.
        if (!withMenu && index != 15) {
            GameHost.screen.fillRect(area, highlightColor, true);
        }

        // Stops at the first empty slot or the first item whose start is -1.
        for (int n = 0; n < visibleRows && visibleIndices[n] != -1 && items[visibleIndices[n]].start != -1; n++) {
            int itemIdx = visibleIndices[n];
            if (rows[index].selection == itemIdx) {
                if (index == 9 && MatchScreen.paused) {
                    GameHost.selectFont(GameHost.textRenderer, 0);
                }
            } else {
                if (index != 9 || !MatchScreen.paused) {
                    GameHost.selectFont(GameHost.textRenderer, 0);
                }
            }

            box.height = rowHeight + 2;
            if (rowPositions[n].y != -1 && (items[itemIdx].data != null || items[itemIdx].start != -1)) {
                box.y = rowPositions[n].y - (box.height - rowHeight >> 1);
                // The selected row gets the highlight image (the alternate image for index 9 while
                // paused, rowImage centred for index 15); each row's x is shifted 5 pixels left
                // per slot.
                if (rows[index].selection == itemIdx) {
                    if (index == 9) {
                        if (MatchScreen.paused) {
                            GameHost.selectFont(GameHost.textRenderer, 9);
                        } else {
                            GameHost.selectFont(GameHost.textRenderer, 10);
                        }
                    } else if (index == 15) {
                        GameHost.selectFont(GameHost.textRenderer, 8);
                    } else {
                        GameHost.selectFont(GameHost.textRenderer, 10);
                    }

                    box.height = rowHeight;
                    box.y = rowPositions[n].y;
                    if (index == 9) {
                        if (MatchScreen.paused) {
                            ScreenPainter.drawSprite(highlightImageAlt, cursorArea.x - n * 5, rowPositions[n].y, 0, 0, highlightImageAlt.getWidth(), rowHeight, 0);
                        } else {
                            ScreenPainter.drawSprite(highlightImage, cursorArea.x - n * 5, rowPositions[n].y, 0, 0, highlightImage.getWidth(), rowHeight, 0);
                        }
                    } else if (index == 15) {
                        ScreenPainter.drawSprite(rowImage, GameHost.screenWidth - scrollBarImage.width >> 1, rowPositions[n].y, 0, 0, rowImage.getWidth(), rowHeight, 0);
                    } else {
                        ScreenPainter.drawSprite(highlightImage, cursorArea.x - n * 5, rowPositions[n].y, 0, 0, highlightImage.getWidth(), rowHeight, 0);
                    }

                } else {
                    // Unselected rows in index 15 use the dim row image, and their text colour
                    // depends on whether the item index is above 10.
                    if (index == 15) {
                        ScreenPainter.drawSprite(rowImageDim, GameHost.screenWidth - scrollBarImage.width >> 1, rowPositions[n].y, 0, 0, rowImageDim.getWidth(), rowHeight, 0);
                        if (itemIdx > 0xa) {
                            if (visibleIndices[n] >= itemIdx) {
                                GameHost.setFontColor(GameHost.textRenderer, -7152148);
                            } else {
                                GameHost.selectFont(GameHost.textRenderer, 0);
                            }
                        } else {
                            GameHost.setFontColor(GameHost.textRenderer, -1842205);
                        }
                    } else {
                        ScreenPainter.drawSprite(highlightImageAlt, cursorArea.x - n * 5, rowPositions[n].y, 0, 0, highlightImage.getWidth(), rowHeight, 0);
                    }
                }
            }

            // Width of a fixed sample string, used in index 9 to place the badge to the right of
            // the text.
            int scenarioWidth = GameHost.textRenderer.measureWidthRange("SCENARIO 4444".getBytes(), 0, TextRenderer.findEnd("SCENARIO 4444".getBytes()));
            // Text items: in index 9 the last character is dropped and a space and the 1-based
            // item number are appended. For example, "ABC" in the third slot becomes "AB 3".
            if (items[itemIdx].start == -2 && items[itemIdx].data != null) {
                byte data[] = items[itemIdx].data;
                if (index == 9) {
                    String dataStr = GameHost.bytesToString(data);
                    data = (new StringBuffer(String.valueOf(dataStr.substring(0,dataStr.length() - 1)))).append(" ").append(visibleIndices[n] + 1).toString().getBytes();
                    // Items after MatchScreen.marker get the left half of the badge; the others
                    // get the right half, except the marker item itself while not paused, which
                    // gets none.
                    if (visibleIndices[n] > MatchScreen.marker) {
                        GameHost.selectFont(GameHost.textRenderer, 9);
                        ScreenPainter.drawSprite(badgeImage, cursorArea.x - n * 5 + scenarioWidth + (badgeImage.getWidth() << 1 >> 1), rowPositions[n].y + badgeImage.height, 0, 0, badgeImage.width >> 1, badgeImage.height, 0);
                    } else if (visibleIndices[n] != MatchScreen.marker || MatchScreen.paused) {
                        ScreenPainter.drawSprite(badgeImage, cursorArea.x - n * 5 + scenarioWidth + (badgeImage.getWidth() << 1 >> 1), rowPositions[n].y + badgeImage.height, badgeImage.width >> 1, 0, badgeImage.width >> 1, badgeImage.height, 0);
                    }
                }
                String dataStr;
                // In index 6, a text equal to label 52 or 53 (ignoring case) is prefixed with
                // label 48 and a space.
                if (index == 6 && ((dataStr = GameHost.bytesToString(data)).equalsIgnoreCase(GameHost.labelsA[52]) || dataStr.equalsIgnoreCase(GameHost.labelsA[53]))) {
                    data = (new StringBuffer()).append(GameHost.labelsA[48]).append(" ").append(dataStr).toString().getBytes();
                }
                // Index 15 reads the flags of the first team's player at this batting position.
                // Flag 1 draws flagImage two flag widths right of centre, and flag 2 draws
                // flagImageAlt beside it, or at that same spot moved 7 left and 5 up when flag 1
                // is absent.
                if (index == 15) {
                    int iconX = 0;
                    if (GameHost.teamData.teams[0].players[GameHost.battingOrder[itemIdx]].hasFlag(1)) {
                        iconX = (GameHost.screenWidth >> 1) + (flagImage.width << 1);
                        ScreenPainter.drawSprite(flagImage, iconX, rowPositions[n].y, 0, 0, flagImage.width, flagImage.height, 0);
                    }
                    if (GameHost.teamData.teams[0].players[GameHost.battingOrder[itemIdx]].hasFlag(2)) {
                        int flagX;
                        if (iconX == 0) {
                            flagX = iconX + ((GameHost.screenWidth >> 1) + (flagImage.width << 1));
                        } else {
                            flagX = iconX + flagImage.width;
                        }
                        ScreenPainter.drawSprite(flagImageAlt, flagX - 7, rowPositions[n].y - 5, 0, 0, flagImageAlt.width, flagImageAlt.height, 0);
                    }
                }
                if (index == 15) {
                    if (GameMenu.pendingSelection == itemIdx) {
                        GameHost.selectFont(GameHost.textRenderer, 4);
                    }
                    GameHost.textRenderer.draw(20, rowPositions[n].y, data, 8);
                } else {
                    GameHost.textRenderer.draw(rowPositions[n].x, rowPositions[n].y, data, 8);
                }
            } else if (items[itemIdx].start != -1 && items[itemIdx].start != -2) {
                byte data[] = GameHost.labelsA[items[itemIdx].start].getBytes();
                if (index == 9) {
                    String dataStr = GameHost.bytesToString(data);
                    data = (new StringBuffer(String.valueOf(dataStr.substring(0,dataStr.length())))).append(" ").append(visibleIndices[n] + 1).toString().getBytes();
                    if (visibleIndices[n] > MatchScreen.marker) {
                        GameHost.selectFont(GameHost.textRenderer, 9);
                        ScreenPainter.drawSprite(badgeImage, cursorArea.x - n * 5 + (badgeImage.getWidth() << 1), rowPositions[n].y + badgeImage.height - 2, 0, 0, badgeImage.width >> 1, badgeImage.height, 0);
                    } else if (visibleIndices[n] != MatchScreen.marker || MatchScreen.paused) {
                        if (MatchScreen.paused) {
                            GameHost.selectFont(GameHost.textRenderer, 9);
                            ScreenPainter.drawSprite(iconImage, cursorArea.x - n * 5 + (iconImage.getWidth() << 2) + 7, rowPositions[n].y + iconImage.height, 0, 0, iconImage.width, iconImage.height, 0);
                        } else {
                            ScreenPainter.drawSprite(badgeImage, cursorArea.x - n * 5 + (badgeImage.getWidth() << 1) + 7, rowPositions[n].y + badgeImage.height, badgeImage.width >> 1, 0, badgeImage.width >> 1, badgeImage.height, 0);
                        }
                    }
                }
                String dataStr;
                if (index == 6 && ((dataStr = GameHost.bytesToString(data)).equalsIgnoreCase(GameHost.labelsA[52]) || dataStr.equalsIgnoreCase(GameHost.labelsA[53]))) {
                    data = (new StringBuffer()).append(GameHost.labelsA[48]).append(" ").append(dataStr).toString().getBytes();
                }
                // In index 12 the first two items get a value appended: the overs count for item
                // 0, and the label chosen by fastForward for item 1.
                if (index == 0xc && itemIdx < 2) {
                    if (rows[index].selection == itemIdx) {
                        GameHost.selectFont(GameHost.textRenderer, 10);
                    }
                    byte valueBytes[] = getLabelBytes(itemIdx, rows[index].selection);
                    String label = (new StringBuffer(String.valueOf(GameHost.bytesToString(data)))).append(" ").toString();
                    label = (new StringBuffer(String.valueOf(label))).append(GameHost.bytesToString(valueBytes)).toString();
                    data = label.getBytes();
                }
                if (index != 9 && rows[index].selection == itemIdx) {
                    GameHost.selectFont(GameHost.textRenderer, 10);
                }
                int dataWidth = GameHost.textRenderer.measureWidth(data, GameHost.textRenderer.getFontId());
                // The item with label id 64 shows a status image instead of text. While not
                // scrolling, the image switches to the alternate after 500 ms of accumulated time
                // and back after 1000 ms.
                if (items[itemIdx].start == 64) {
                    elapsedMs += ms;
                    if (scrolling) {
                        ScreenPainter.drawSprite(statusImage, rowPositions[0].x - n * 5 - (statusImage.width - 2), rowPositions[n].y + (rowHeight - lineHeight >> 1) + 2, 0, 0, statusImage.width, statusImage.height, 0);
                    } else if (!scrolling) {
                        if (elapsedMs > 500L) {
                            ScreenPainter.drawSprite(statusImageAlt, rowPositions[0].x - (n * 5) - (statusImageAlt.width - 6), rowPositions[n].y + (rowHeight - lineHeight >> 1) + 2, 0, 0, statusImageAlt.width, statusImageAlt.height, 0);
                        } else {
                            ScreenPainter.drawSprite(statusImage, (rowPositions[0].x - (n * 5) - (statusImage.width - 2)) + 2, rowPositions[n].y + (rowHeight - lineHeight >> 1) + 2, 0, 0, statusImage.width, statusImage.height, 0);
                        }
                    }
                    if (elapsedMs > 1000L) {
                        elapsedMs = 0L;
                    }
                } else {
                    // Text is right-aligned to the staggered first-slot x and centred vertically
                    // in the row.
                    GameHost.textRenderer.draw(rowPositions[0].x - (n * 5) - dataWidth, rowPositions[n].y + (rowHeight - lineHeight >> 1), data, 8);
                }
            }
        }

        // Index 9 also draws a title row: label 48 plus label 52 or 53 (depending on fastForward),
        // right-aligned 25 pixels past the first slot's x, on the normal highlight image while
        // paused and the alternate otherwise.
        if (index == 9) {
            int half = highlightImage.height >> 1;
            int rowY = getArea().y + half - 2;
            // Arrows are drawn below the rows only when not paused and the marker is positive.
            if (MatchScreen.paused || (MatchScreen.marker <= 0));
            else {
                drawArrows(cursorArea.x + 30, getArea().y + getArea().height + (highlightImage.height << 2) - lineHeight, true, true);
            }
            GameHost.selectFont(GameHost.textRenderer, 0);
            int titleY = rowY + (highlightImageAlt.height - GameHost.textRenderer.getLineHeight((byte) 0) >> 1);
            String titleText = GameHost.labelsA[53];
            if (GameScreen.fastForward) {
                titleText = GameHost.labelsA[52];
            }
            titleText.getBytes();
            String headerText = new StringBuffer(String.valueOf(GameHost.labelsA[48])).append(" ").append(titleText).toString();
            int headerWidth = GameHost.textRenderer.measureWidth(headerText.getBytes(), GameHost.textRenderer.getFontId());
            int titleX = rowPositions[0].x + 25 - headerWidth;
            byte headerBytes[] = headerText.getBytes();
            new StringBuffer(" ").append(GameHost.labelsA[48]).toString().getBytes();
            if (MatchScreen.paused) {
                ScreenPainter.drawSprite(highlightImage, cursorArea.x + 5, rowY, 0, 0, highlightImage.width, highlightImage.height, 0);
                GameHost.selectFont(GameHost.textRenderer, 10);
            } else{
                GameHost.selectFont(GameHost.textRenderer, 9);
                ScreenPainter.drawSprite(highlightImageAlt, cursorArea.x + 5, rowY, 0, 0, highlightImageAlt.width, highlightImageAlt.height, 0);
            }

            GameHost.textRenderer.draw(titleX, titleY, headerBytes, 8);
        }

        if (visibleRows > 0) {
            box.height = rowHeight + 2;
            int pos;
            int size = (pos = rowPositions[0].y - (box.height - rowHeight >> 1)) - area.y;
            clip.x = area.x;
            clip.y = pos;
            clip.height = size - 1;
            clip.y -= size;
            clip.width = area.width;
            int lastY = rowPositions[visibleRows - 1].y - (box.height - rowHeight >> 1) + box.height;
            int rest = (area.y + area.height) - lastY;
            clip.y = lastY + 1;
            clip.height = rest;
        }

        if (rows[index].headerId != -1) {
            byte headerBytes[] = GameHost.labelsA[rows[index].headerId].getBytes();
            int headerWidth = GameHost.textRenderer.measureWidthRange(headerBytes,0,TextRenderer.findEnd(headerBytes));
            // Indices 2, 3, 4 and 16 centre the header on the screen, and other indices centre it
            // over the highlight image 30 pixels in. While scrolling, subtitleX moves 45 left per
            // frame until it is within 45 of that target. For example, target 80 from 360 goes
            // 315, 270, 225, 180, 135, 90, then 80.
            if (index == 3 || index == 2 || index == 4 || index == 0x10) {
                if (scrolling && subtitleX > (GameHost.screenWidth - headerWidth >> 1) + 45) {
                    subtitleX -= 45;
                } else {
                    subtitleX = GameHost.screenWidth - headerWidth >> 1;
                }
            } else if (scrolling && subtitleX > (30 + (highlightImage.getWidth() - headerWidth >> 1)) + 45) {
                subtitleX -= 45;
            } else if (index == 8) {
                subtitleX = GameHost.screenWidth - headerWidth >> 1;
            } else {
                subtitleX = 30 + (highlightImage.getWidth() - headerWidth >> 1);
            }

            GameHost.selectFont(GameHost.textRenderer, 1);
            // A header id of -2 draws the row's own text at detailPos.y.
            if (rows[index].headerId == -2) {
                if (rows[index].text != null) {
                    GameHost.textRenderer.draw(subtitleX, detailPos.y, rows[index].text, 32);
                }
            } else {
                int titleY = 17 + (headerImage.height - GameHost.textRenderer.getLineHeight(density) >> 1) + 2;

                headerBytes = GameHost.labelsA[rows[index].headerId].getBytes();
                // Without a menu background, the header image is drawn just above area and the
                // title is centred on it; otherwise the title sits 17 pixels from the top.
                if (!withMenu) {
                    titleY = getArea().y - (headerImage.height + GameHost.textRenderer.getLineHeight(density) >> 1) + 2;
                    ScreenPainter.drawSprite(headerImage, 0, getArea().y - headerImage.height, 0, 0, headerImage.width, headerImage.height, 0);
                }

                GameHost.textRenderer.draw(subtitleX, titleY, headerBytes, 8);
            }
        }

        // A footer id of -2 refreshes the panel renderer; any other id draws that label with font
        // 4 at (50,0).
        if (rows[index].footerId != -1) {
            if (rows[index].footerId == -2) {
                GameHost.panelRenderer.refresh();
            } else {
                GameHost.selectFont(GameHost.textRenderer, 4);
                byte details[] = GameHost.labelsA[rows[index].footerId].getBytes();
                GameHost.textRenderer.draw(50, 0, details, 8);
            }
        }

        GameHost.messageBar.update(ms);
        // The soft keys are drawn first with -1,-1 and then with the row's own keys.
        GameHost.drawSoftKeys(-1, -1);
        GameHost.drawSoftKeys(rows[index].leftSoftKey, rows[index].rightSoftKey);

    }

    /**
     * Simpler draw for layout modes using rowImage rows in a centred column. Index 5 uses a
     * different fill colour, and unselected rows are filled with a plain colour instead of an
     * image.
     */
    public final void drawMenu(int index, long ms) {
        if (index == -1) {
            return;
        }
        GameHost.selectFont(GameHost.textRenderer, 4);
        GameHost.setTextArea(GameHost.textRenderer, GameHost.rect);
        int lineHeight = GameHost.textRenderer.getLineHeight((byte) 0);

        GameHost.savedSelection = rows[index].selection;
        GameHost.selectFont(GameHost.textRenderer, 4);
        int visibleRows = shownCount;
        if (items[0].start == -2 && items[0].data == null) {
            visibleRows = 0;
        } else if (items[0].start == -1 && items[0].data != null) {
            visibleRows = 0;
        }

        int rowHeight = rowImage.height;
        Rect clip = new Rect();
        Rect box = new Rect();
        box.y = 0;
        box.x = GameHost.screenWidth - scrollBarImage.width;
        box.width = scrollBarImage.width;
        box.height = rowHeight + 2;
        if (index == 5) {
            GameHost.screen.fillRect(area, -12315648, true);
        } else {
            GameHost.screen.fillRect(area, -5745650, true);
        }
        for (int n = 0; n < visibleRows && visibleIndices[n] != -1 && items[visibleIndices[n]].start != -1; n++) {
            int itemIdx = visibleIndices[n];
            if (rows[index].selection == itemIdx) {
                GameHost.selectFont(GameHost.textRenderer, 8);
            } else {
                GameHost.selectFont(GameHost.textRenderer, 4);
            }

            box.height = rowHeight + 2;
            if (rowPositions[n].y != -1 && (items[itemIdx].data != null || items[itemIdx].start != -1)) {
                box.y = rowPositions[n].y - (box.height - rowHeight >> 1);
                if (rows[index].selection == itemIdx) {
                    box.height = rowHeight;
                    box.y = rowPositions[n].y;
                    // The selected row draws rowImage clipped to the scroll bar width at
                    // cursorArea.x.
                    ScreenPainter.drawSprite(rowImage, cursorArea.x, rowPositions[n].y, 0, 0, scrollBarImage.width, rowHeight, 0);
                } else {
                    clip.set(cursorArea.x, rowPositions[n].y, scrollBarImage.width, rowHeight);
                    GameHost.screen.fillRect(clip, -12315648, true);
                }
            }

            if (items[itemIdx].start == -2 && items[itemIdx].data != null) {
                byte data[] = items[itemIdx].data;
                String dataStr;
                if (index == 6 && ((dataStr = GameHost.bytesToString(data)).equalsIgnoreCase(GameHost.labelsA[52]) || dataStr.equalsIgnoreCase(GameHost.labelsA[53]))) {
                    data = (new StringBuffer()).append(GameHost.labelsA[48]).append(" ").append(dataStr).toString().getBytes();
                }
                GameHost.textRenderer.draw(rowPositions[n].x, rowPositions[n].y, data, 8);
            } else if (items[itemIdx].start != -1 && items[itemIdx].start != -2) {
                byte data[] = GameHost.labelsA[items[itemIdx].start].getBytes();
                String dataStr;
                if (index == 6 && ((dataStr = GameHost.bytesToString(data)).equalsIgnoreCase(GameHost.labelsA[52]) || dataStr.equalsIgnoreCase(GameHost.labelsA[53]))) {
                    data = (new StringBuffer()).append(GameHost.labelsA[48]).append(" ").append(dataStr).toString().getBytes();
                }
                GameHost.textRenderer.draw(rowPositions[n].x, rowPositions[n].y + (rowHeight - lineHeight >> 1), data, 8);
            }
        }

        if (visibleRows > 0) {
            box.height = rowHeight + 2;
        }
        if (rows[index].headerId != -1) {
            GameHost.selectFont(GameHost.textRenderer, 7);
            if (rows[index].headerId == -2) {
                if (rows[index].text != null) {
                    GameHost.textRenderer.draw(subtitleX, detailPos.y - 5, rows[index].text, 8);
                }
            } else {
                byte headerBytes[] = GameHost.labelsA[rows[index].headerId].getBytes();
                // The scroll bar image serves as the header background just above area, with the
                // title centred on it.
                int titleY = getArea().y - (scrollBarImage.height + GameHost.textRenderer.getLineHeight(density) >> 1) + 2;
                ScreenPainter.drawSprite(scrollBarImage, cursorArea.x, getArea().y - scrollBarImage.height, 0, 0, scrollBarImage.width, scrollBarImage.height, 0);
                GameHost.textRenderer.draw(subtitleX, titleY, headerBytes, 8);
            }
        }
        if (rows[index].footerId != -1) {
            // The footer band fills the gap between the bottom of the detailPos text line and
            // area.y.
            int footerHeight = area.y - ((detailPos.y + GameHost.textRenderer.getLineHeight(density)) + 1);
            Rect footer = new Rect();
            footer.set(area.x, area.y - footerHeight, area.width, footerHeight);
            GameHost.screen.fillRect(footer, -14152703, true);
            if (rows[index].footerId == -2) {
                GameHost.panelRenderer.refresh();
            } else {
                GameHost.selectFont(GameHost.textRenderer, 4);
                byte details[] = GameHost.labelsA[rows[index].footerId].getBytes();
                GameHost.textRenderer.draw(50, 0, details, 8);
            }
        }
        // The message bar is not advanced in auto mode.
        if (!GameScreen.autoMode) {
            GameHost.messageBar.update(ms);
        }
        GameHost.drawSoftKeys(-1, -1);
        GameHost.drawSoftKeys(rows[index].leftSoftKey, rows[index].rightSoftKey);
    }

    /**
     * Draws single-glyph markers left and right of x, or around the screen centre when x is 0. For
     * example, markers 8 wide and x 100 give left at 88 and right at 114; with x 0 on a screen 240
     * wide they go to 108 and 132.
     */
    public static void drawArrows(int x, int y, boolean left, boolean right) {
        GameHost.selectFont(GameHost.textRenderer, 4);
        byte leftDraw[];(leftDraw = new byte[1])[0] = -79;
        int markerWidth = GameHost.textRenderer.measureWidthRange(leftDraw, 0, TextRenderer.findEnd(leftDraw));
        int leftX = (GameHost.screenWidth - markerWidth >> 1) - markerWidth;
        if (x != 0) {
            leftX = x - (markerWidth >> 1) - markerWidth;
        }

        byte leftDraw2[];(leftDraw2 = new byte[1])[0] = -79;
        if (left) {
            GameHost.textRenderer.draw(leftX, y, leftDraw2, 8);
        }

        int rightX = (GameHost.screenWidth + markerWidth >> 1) + markerWidth;
        if (x != 0) {
            rightX = x + (markerWidth >> 1) + 2 + markerWidth;
        }

        byte rightDraw[];(rightDraw = new byte[1])[0] = -78;
        if (right) {
            GameHost.textRenderer.draw(rightX, y, rightDraw, 8);
        }
    }

    /**
     * Text appended to the first two items of index 12: the overs count for row 0, and label 52 or
     * 53 (depending on fastForward) for row 1.
     */
    private static byte[] getLabelBytes(int rowIdx, int selection) {
        String label = "";
        switch (rowIdx) {
            case 0:
                label = (new StringBuffer(String.valueOf(GameHost.overs))).toString();
                break;
            case 1:
                if (GameScreen.fastForward) {
                    label = GameHost.labelsA[52];
                    break;
                }
                label = GameHost.labelsA[53];
                break;
            default:
                break;
        }
        label.getBytes();
        label.getBytes();
        if (rowIdx == selection) {
            (new byte[1])[0] = -77;
        }
        return label.getBytes();
    }

    /**
     * Drops every array, rectangle and static image; because the images are static, every instance
     * loses them until initialize runs again.
     */
    public final void releaseAll() {
        if (cursorArea != null) {
            cursorArea = null;
        }
        if (area != null) {
            area = null;
        }
        if (visibleIndices != null) {
            visibleIndices = null;
        }
        if (rowPositions != null) {
            for (int n = visibleCapacity - 1; n >= 0; n--) {
                rowPositions[n] = null;
            }
            rowPositions = null;
        }
        if (items != null) {
            for (int n = itemTotal - 1; n >= 0; n--) {
                if (items[n] != null) {
                    items[n] = null;
                }
            }
            items = null;
        }
        if (rows != null) {
            for (int n = rowCount - 1; n >= 0; n--) {
                if (rows[n] != null) {
                    rows[n] = null;
                }
            }
            rows = null;
        }
        if (backgroundImage != null) {
            backgroundImage = null;
        }
        if (headerImage != null) {
            headerImage = null;
        }
        if (highlightImage != null) {
            highlightImage = null;
        }
        if (highlightImageAlt != null) {
            highlightImageAlt = null;
        }
        if (scrollBarImage != null) {
            scrollBarImage = null;
        }
        if (rowImage != null) {
            rowImage = null;
        }
        if (rowImageDim != null) {
            rowImageDim = null;
        }
        if (badgeImage != null) {
            badgeImage = null;
        }
        if (iconImage != null) {
            iconImage = null;
        }
        if (flagImage != null) {
            flagImage = null;
        }
        if (flagImageAlt != null) {
            flagImageAlt = null;
        }
        if (statusImage != null) {
            statusImage = null;
        }
        if (statusImageAlt != null) {
            statusImageAlt = null;
        }
        if (detailPos != null) {
            detailPos = null;
        }
        if (scrollPos != null) {
            scrollPos = null;
        }
    }
}
