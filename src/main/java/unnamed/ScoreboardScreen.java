/*
 * Draws a bowler's scoreboard: a pitch backdrop, one dotted trajectory per queued shot, a header
 * with a label and the selected bowler's name, and a footer with overs, total and a colour key.
 * Shots are read in groups of four from the static queuedEntries vector. clearQueues empties that
 * vector and, depending on game mode, innings flags and the last screen mode, cachedEntries as
 * well. prepare loads the timer image once and refresh releases it, each followed by a garbage
 * collection request. The constructor replaces both static vectors, so creating an instance drops
 * any queued shots.
 */
package unnamed;

import java.util.Vector;

public final class ScoreboardScreen {


    private SizedImage timer;

    int selectedIndex;

    private int[] colors;

    public static Vector cachedEntries;
    public static Vector queuedEntries;


    public ScoreboardScreen() {
        // Eight colours; a shot's colour index selects one, and the key below uses indexes 0, 1,
        // 3, 2 and 7.
        colors = new int[]{-16711690, -16773889, -1, -392998, -6029312, -1, -16773889, -6029312};
        cachedEntries = new Vector();
        queuedEntries = new Vector();
    }

    public final void prepare() {
        if (this.timer == null) {
            this.timer = new SizedImage();
            this.timer.load(48128);
        }
        GameHost.collectGarbage();
    }

    public final void refresh() {
        if (this.timer != null) {
            this.timer.reset();
            this.timer = null;
        }
        GameHost.collectGarbage();
    }

    /**
     * queuedEntries is emptied on every call; cachedEntries is emptied in game mode 2, when
     * innings flag 2048 or 4096 is set, or when the last screen mode was 10.
     */
    public static void clearQueues() {
        if (GameHost.gameMode == 2) {
            cachedEntries.removeAllElements();
            queuedEntries.removeAllElements();
        }
        if (GameScreen.engine.innings.hasFlag(2048) || GameScreen.lastMode == 10) {
            cachedEntries.removeAllElements();
        }
        queuedEntries.removeAllElements();
        if (GameScreen.engine.innings.hasFlag(4096)) {
            cachedEntries.removeAllElements();
        }
    }

    public final void drawScoreboard(int labelIndex) {
        GameHost.drawScoreboard();
        // Minus binds tighter than the shift, so this centres the header image: a 240-wide screen
        // and a 200-wide header give 20.
        int panelX = GameHost.screenWidth - ListMenu.headerImage.width >> 1;
        int panelWidth = ListMenu.headerImage.width;
        int lineHeight = GameHost.textRenderer.getLineHeight((byte) 4);
        int keySize = GameHost.textRenderer.getLineHeight((byte) 4);
        // With a header 30 high and a line height of 12 this gives 17 + 30 + 12 - 18 = 41.
        int top = 17 + ListMenu.headerImage.height + lineHeight - 18;
        int originX = GameScreen.engine.pitchView.origin.x;
        int sceneX = GameHost.screenWidth - GameScreen.engine.pitchView.grid.images[0].width;
        ScreenPainter.drawSprite(GameScreen.engine.pitchView.grid.images[0], 0, top, 0, 70, GameScreen.engine.pitchView.grid.images[0].width, 210, 0);
        ScreenPainter.drawSprite(GameScreen.engine.pitchView.grid.images[0], GameHost.screenWidth >> 1, top, 0, 70, GameScreen.engine.pitchView.grid.images[0].width, 210, 2);
        ScreenPainter.drawSprite(GameScreen.frameImage, 0, 0, 0, 0, 5, GameScreen.frameImage.height, 0);
        ScreenPainter.drawSprite(GameScreen.frameImage, 235, 0, 235, 0, 5, GameScreen.frameImage.height, 0);

        // Layer 0's offset is saved, the layer is rendered at the origin x and y 74, and the
        // offset is then restored so the pitch view keeps its own position for later draws.
        int savedY = GameScreen.engine.pitchView.grid.getOffset(0).y;
        int savedX = GameScreen.engine.pitchView.grid.getOffset(0).x;
        GameScreen.engine.pitchView.grid.setOffsetXY(0, originX, 74);
        GameScreen.engine.pitchView.grid.render(0);
        GameScreen.engine.pitchView.grid.setOffsetXY(0, savedX, savedY);
        Rect area = new Rect();
        area.set(sceneX, top + (lineHeight * 3 >> 1), GameScreen.engine.pitchView.grid.images[0].width << 1, GameScreen.engine.pitchView.grid.images[0].height - (lineHeight * 3 >> 1));
        TrajectorySim ball = new TrajectorySim();

        try {
            // Any exception in the loop, such as an entry of the wrong type, a queue whose size is
            // not a multiple of four, or a colour index outside 0 to 7, ends shot drawing and the
            // rest of the board is still drawn.
            int entryCount = queuedEntries.size();

            // each shot is stored as four entries: start point, end point, speed and colour index
            for (int i = 0; i < entryCount; i += 4) {
                Point from = (Point) queuedEntries.elementAt(i);
                Point to = (Point) queuedEntries.elementAt(i + 1);
                int speed = (Integer) queuedEntries.elementAt(i + 2);
                int colorIndex = (Integer) queuedEntries.elementAt(i + 3);
                // The simulator is reset before each launch so one shot's distance and flags do
                // not carry over to the next.
                ball.setDistance(0);
                ball.scoring = true;
                ball.markShotReady();
                ball.running = true;
                ball.launchBetween(from, to, speed, 4300);
                boolean tracing = true;

                // Steps 21 units at a time and plots a 1x1 dot only while the ball's y lies
                // strictly inside the 210-pixel band below top; tracing stops only once the
                // simulator reports landed.
                for (Rect dot = new Rect(); tracing; ) {
                    ball.step(21);
                    int dotY = ball.outerRect.y;
                    if (dotY > top && dotY < top + 210) {
                        dot.set(ball.outerRect.x, dotY, 1, 1);
                        GameHost.screen.fillRect(dot, this.colors[colorIndex], true);
                    }
                    if (ball.landed) {
                        tracing = false;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        Rect header;
        (header = new Rect()).x = panelX;
        header.y = top + 10;
        header.width = panelWidth;
        // Shifting left then right leaves lineHeight unchanged, so 12 stays 12.
        header.height = lineHeight << 1 >> 1;
        int headerY = header.y - ListMenu.headerImage.height;
        byte[] title = GameHost.labelsA[248].getBytes();
        GameHost.selectFont(GameHost.textRenderer, 7);
        ScreenPainter.drawSprite(ListMenu.headerImage, panelX, headerY, 0, 0, ListMenu.headerImage.width, ListMenu.headerImage.height, 0);
        // Centres the title vertically inside the header image.
        int titleY = header.y - ListMenu.headerImage.height + (ListMenu.headerImage.height - lineHeight >> 1);
        GameHost.textRenderer.draw(ListMenu.subtitleX, titleY, title, 8);
        GameHost.screen.fillRect(header, -16777216, true);
        // Because header.height equals lineHeight, rowY works out to header.y.
        int rowY = header.y + (header.height - lineHeight >> 1);
        // Without a parent menu, selectedIndex keeps its previous value; either way it selects the
        // bowler whose name is drawn.
        if (GameScreen.menus.hasParent(GameScreen.currentMenu)) {
            this.selectedIndex = GameScreen.match.scorecard.currentBowler;
        }

        GameHost.selectFont(GameHost.textRenderer, 10);
        // Row labels start at entry 207 of labelsA, offset by labelIndex.
        byte[] label = GameHost.labelsA[labelIndex + 207].getBytes();
        GameHost.textRenderer.draw(ListMenu.subtitleX, rowY, label, 8);
        GameHost.setFontColor(GameHost.textRenderer, -1);
        // The bowler's team is resolved for side 1 in the current engine mode, and the name comes
        // from the bowler's playerId.
        byte[] playerName = GameHost.teamData.teams[GameHost.resolveTeam(1, GameScreen.engine.mode)].players[GameScreen.match.scorecard.bowlers[this.selectedIndex].playerId].name;
        GameHost.selectFont(GameHost.textRenderer, 4);
        GameHost.textRenderer.draw(10, rowY, playerName, 32);
        GameHost.selectFont(GameHost.textRenderer, 4);
        Rect footer;
        (footer = new Rect()).x = panelX;
        footer.y = top + 210;
        footer.width = panelWidth;
        // With keySize 12 the footer is 44 high.
        footer.height = keySize * 3 + 8;
        GameHost.screen.fillRect(footer, -16777216, true);

        String overs;
        // With 4 overs and 3 balls this gives OVERS: 4.3; a completed 5 overs shows OVERS: 5.
        if (GameScreen.engine.innings.ballsInOver > 0) {
            overs = (new StringBuffer("OVERS: ")).append(GameScreen.engine.innings.overs).append(".").append(GameScreen.engine.innings.ballsInOver).toString();
        } else {
            overs = (new StringBuffer("OVERS: ")).append(GameScreen.engine.innings.overs).toString();
        }

        String total = (new StringBuffer("TOTAL: ")).append(GameScreen.engine.innings.total).toString();
        // Wickets are appended only below 10, so 150 for 7 shows TOTAL: 150/7 and 150 for 10 shows
        // TOTAL: 150.
        if (GameScreen.engine.innings.wickets < 10) {
            total = (new StringBuffer(String.valueOf(total))).append("/").append(GameScreen.engine.innings.wickets).toString();
        }

        byte[] totalBytes = total.getBytes();
        byte[] oversBytes = overs.getBytes();
        // With a footer 44 high and keySize 12, gap is (44 - 24) / 3 = 6, so overs sits at
        // footer.y + 6 and total at footer.y + 24.
        int gap = (footer.height - (keySize << 1)) / 3;
        int oversY = footer.y + gap;
        int totalY = oversY + keySize + gap;
        GameHost.textRenderer.draw(-(panelX + 5), totalY, totalBytes, 16);
        GameHost.textRenderer.draw(-(panelX + 5), oversY, oversBytes, 16);
        Rect key;
        (key = new Rect()).x = panelX + 5;
        key.y = footer.y + 2;
        key.width = keySize;
        key.height = keySize;
        GameHost.screen.fillRect(key, this.colors[0], true);
        GameHost.textRenderer.draw(key.x + (key.width << 1), key.y, "DOT".getBytes(), 8);
        key.y += key.height + 2;
        GameHost.screen.fillRect(key, this.colors[1], true);
        GameHost.textRenderer.draw(key.x + (key.width << 1), key.y, "RUN".getBytes(), 8);
        key.y += key.height + 2;
        GameHost.screen.fillRect(key, this.colors[3], true);
        GameHost.textRenderer.draw(key.x + (key.width << 1), key.y, "WIDE".getBytes(), 8);
        // The second key column starts four square widths to the right of the first.
        key.x += key.width << 2;
        key.y = footer.y + 2;
        GameHost.screen.fillRect(key, this.colors[2], true);
        GameHost.textRenderer.draw(key.x + (key.width << 1), key.y, "NO BALL".getBytes(), 8);
        key.y += key.height + 2;
        GameHost.screen.fillRect(key, this.colors[7], true);
        GameHost.textRenderer.draw(key.x + (key.width << 1), key.y, "WKT".getBytes(), 8);
    }
}
