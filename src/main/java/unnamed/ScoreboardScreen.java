package unnamed;

import java.util.Vector;

public final class ScoreboardScreen {

    /** The host, under the names this screen uses for it. */
    static CricketGame2 Display3, Display2;
    /** The match data (GameScreen.scoreboard), under the name the shot chart reads it by. */
    static Game Config;
    static ScreenPainter Painter;
    /** ListMenu, under the name this screen uses for its statics. */
    static ListMenu Assets;

    private SizedImage timer;

    int selectedIndex;

    private int[] colors;

    public static Vector cachedEntries;
    public static Vector queuedEntries;


    public ScoreboardScreen() {
        int[] palette = {-16777216, -526591, -1, -392998, -16711690, -1, -16773889, -6029312};
        colors = new int[]{-16711690, -16773889, -1, -392998, -6029312, -1, -16773889, -6029312};
        cachedEntries = new Vector();
        queuedEntries = new Vector();
        new Point();
        Display3 = Display2 = (CricketGame2) BaseScreen.host;
        Painter = CricketGame2.screen;
    }

    public final void prepare() {
        if (this.timer == null) {
            this.timer = new SizedImage();
            this.timer.load(48128);
        }
        Display2.collectGarbage();
    }

    public final void refresh() {
        if (this.timer != null) {
            this.timer.reset();
            this.timer = null;
        }
        Display2.collectGarbage();
    }

    /** Same as clearQueues. */
    public static void clear() {
        clearQueues();
    }

    /** Same as clearQueues. */
    public static void flush() {
        clearQueues();
    }

    public static void clearQueues() {
        if (Display3.gameMode == 2) {
            cachedEntries.removeAllElements();
            queuedEntries.removeAllElements();
        }
        if (GameScreen.game2.innings.hasFlag(2048) || GameScreen.lastMode == 10) {
            cachedEntries.removeAllElements();
        }
        queuedEntries.removeAllElements();
        if (GameScreen.game2.innings.hasFlag(4096)) {
            cachedEntries.removeAllElements();
        }
    }

    public final void drawScoreboard(int labelIndex) {
        Display3.drawScoreboard();
        int panelX = Display3.screenWidth - Assets.headerImage.width >> 1;
        int panelWidth = Assets.headerImage.width;
        int lineHeight = Display3.textRenderer.getLineHeight((byte) 4);
        int keySize = Display3.textRenderer.getLineHeight((byte) 4);
        int top = 17 + Assets.headerImage.height + lineHeight - 18;
        int originX = GameScreen.game2.pitchView.origin.x;
        int sceneX = Display3.screenWidth - GameScreen.game2.pitchView.grid.images[0].width;
        Painter.drawSprite(GameScreen.game2.pitchView.grid.images[0], 0, top, 0, 70, GameScreen.game2.pitchView.grid.images[0].width, 210, 0);
        Painter.drawSprite(GameScreen.game2.pitchView.grid.images[0], Display3.screenWidth >> 1, top, 0, 70, GameScreen.game2.pitchView.grid.images[0].width, 210, 2);
        Painter.drawSprite(GameScreen.frameImage, 0, 0, 0, 0, 5, GameScreen.frameImage.height, 0);
        Painter.drawSprite(GameScreen.frameImage, 235, 0, 235, 0, 5, GameScreen.frameImage.height, 0);

        int savedY = GameScreen.game2.pitchView.grid.getOffset(0).y;
        int savedX = GameScreen.game2.pitchView.grid.getOffset(0).x;
        GameScreen.game2.pitchView.grid.setOffsetXY(0, originX, 74);
        GameScreen.game2.pitchView.grid.render(0);
        GameScreen.game2.pitchView.grid.setOffsetXY(0, savedX, savedY);
        Rect area = new Rect();
        area.set(sceneX, top + (lineHeight * 3 >> 1), GameScreen.game2.pitchView.grid.images[0].width << 1, GameScreen.game2.pitchView.grid.images[0].height - (lineHeight * 3 >> 1));
        TrajectorySim ball = new TrajectorySim();

        try {
            int entryCount = queuedEntries.size();

            // each shot is stored as four entries: start point, end point, speed and colour index
            for (int i = 0; i < entryCount; i += 4) {
                Point from = (Point) queuedEntries.elementAt(i);
                Point to = (Point) queuedEntries.elementAt(i + 1);
                int speed = (Integer) queuedEntries.elementAt(i + 2);
                int colorIndex = (Integer) queuedEntries.elementAt(i + 3);
                ball.setDistance(0);
                ball.scoring = true;
                ball.markShotReady();
                ball.running = true;
                ball.launchBetween(from, to, speed, 4300);
                boolean tracing = true;

                for (Rect dot = new Rect(); tracing; ) {
                    ball.step(21);
                    int dotY = ball.outerRect.y;
                    if (dotY > top && dotY < top + 210) {
                        dot.set(ball.outerRect.x, dotY, 1, 1);
                        Display3.screen.fillRect(dot, this.colors[colorIndex], true);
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
        header.height = lineHeight << 1 >> 1;
        int headerY = header.y - Assets.headerImage.height;
        byte[] title = Display3.labelsA[248].getBytes();
        Display3.selectFont(Display3.textRenderer, 7);
        ScreenPainter.drawSprite(ListMenu.headerImage, panelX, headerY, 0, 0, ListMenu.headerImage.width, ListMenu.headerImage.height, 0);
        int titleY = header.y - Assets.headerImage.height + (Assets.headerImage.height - lineHeight >> 1);
        Display3.textRenderer.draw(ListMenu.subtitleX, titleY, title, 8);
        Display3.screen.fillRect(header, -16777216, true);
        int rowY = header.y + (header.height - lineHeight >> 1);
        if (GameScreen.renderer.isOpen(GameScreen.currentMenu)) {
            this.selectedIndex = Config.scorecard.currentBowler;
        }

        Display3.selectFont(Display3.textRenderer, 10);
        byte[] label = Display3.labelsA[labelIndex + 207].getBytes();
        Display3.textRenderer.draw(ListMenu.subtitleX, rowY, label, 8);
        Display3.setFontColor(Display3.textRenderer, -1);
        byte[] playerName = Display3.teamData.teams[Display3.resolveTeam(1, GameScreen.game2.mode)].players[Config.scorecard.bowlers[this.selectedIndex].playerId].name;
        Display3.selectFont(Display3.textRenderer, 4);
        Display3.textRenderer.draw(10, rowY, playerName, 32);
        Display3.selectFont(Display3.textRenderer, 4);
        Rect footer;
        (footer = new Rect()).x = panelX;
        footer.y = top + 210;
        footer.width = panelWidth;
        footer.height = keySize * 3 + 8;
        Display3.screen.fillRect(footer, -16777216, true);

        String overs;
        if (GameScreen.game2.innings.ballsInOver > 0) {
            overs = (new StringBuffer("OVERS: ")).append(GameScreen.game2.innings.overs).append(".").append(GameScreen.game2.innings.ballsInOver).toString();
        } else {
            overs = (new StringBuffer("OVERS: ")).append(GameScreen.game2.innings.overs).toString();
        }

        String total = (new StringBuffer("TOTAL: ")).append(GameScreen.game2.innings.total).toString();
        if (GameScreen.game2.innings.wickets < 10) {
            total = (new StringBuffer(String.valueOf(total))).append("/").append(GameScreen.game2.innings.wickets).toString();
        }

        byte[] totalBytes = total.getBytes();
        byte[] oversBytes = overs.getBytes();
        int gap = (footer.height - (keySize << 1)) / 3;
        int oversY = footer.y + gap;
        int totalY = oversY + keySize + gap;
        Display3.textRenderer.draw(-(panelX + 5), totalY, totalBytes, 16);
        Display3.textRenderer.draw(-(panelX + 5), oversY, oversBytes, 16);
        Rect key;
        (key = new Rect()).x = panelX + 5;
        key.y = footer.y + 2;
        key.width = keySize;
        key.height = keySize;
        Display3.screen.fillRect(key, this.colors[0], true);
        Display3.textRenderer.draw(key.x + (key.width << 1), key.y, "DOT".getBytes(), 8);
        key.y += key.height + 2;
        Display3.screen.fillRect(key, this.colors[1], true);
        Display3.textRenderer.draw(key.x + (key.width << 1), key.y, "RUN".getBytes(), 8);
        key.y += key.height + 2;
        Display3.screen.fillRect(key, this.colors[3], true);
        Display3.textRenderer.draw(key.x + (key.width << 1), key.y, "WIDE".getBytes(), 8);
        key.x += key.width << 2;
        key.y = footer.y + 2;
        Display3.screen.fillRect(key, this.colors[2], true);
        Display3.textRenderer.draw(key.x + (key.width << 1), key.y, "NO BALL".getBytes(), 8);
        key.y += key.height + 2;
        Display3.screen.fillRect(key, this.colors[7], true);
        Display3.textRenderer.draw(key.x + (key.width << 1), key.y, "WKT".getBytes(), 8);
    }
}
