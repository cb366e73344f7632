/*
 * Runs parts of a cricket play screen. It animates a two-stage sprite sequence, draws the scrolled
 * pitch and a small overview inset, and moves the pitch camera from touch input within fixed
 * bounds. It also turns the trajectory simulator's aim into pitch coordinates, launches the shot
 * and records its angle and power, and writes styled payloads through the engine's packet writer.
 * The static CricketGame.offset is the shared camera position: resetScroll and clampScroll write
 * it, and drawBackground and the overview check in onAction read it. The clamped flag links
 * resetScroll and clampScroll.
 */
package unnamed;

public final class GameScreen extends BaseScreen {
        boolean active;
        public static boolean debugMode;
        private static boolean failed;
        public static boolean fastForward;
        public static boolean debugMode2;
        private byte mode;
        boolean enabled;
        boolean layoutActive;
        short lastTouchY = -1;
        public static ListMenu renderer;
        static Game assets;
        public static CricketGame game2;
        SizedImage backdrop;
        private SizedImage buttonImage;
        public static SizedImage fontLarge;
        SizedImage bannerImage;
        TrajectorySim layoutU;
        private Point startPoint, endPoint, anchorPoint;
        int marginLeft = 4;
        int maxItems = 5;
        boolean cheatUsed = false;
        Sequencer cellA;
        private Sequencer dragImage;
        /**
         * Index of the dragImage sequence now playing: 0 first, then 1, which repeats.
         */
        private int dragState;
        int frameCount;
        Sequencer board2;
        Point offset;
        public static int score;
        private int aimAngle;
        private int countdownB;
        public static int lastMode;
        public static int currentMenu;
        boolean hasExtra;
        boolean finished;
        /**
         * Set when clampScroll pins the camera to an edge. It blocks further touch scrolling until
         * resetScroll clears it, unless Options.freeScroll is on.
         */
        private boolean clamped;
        public static boolean sharedFlag = false;

        private void clearSelection() {
            // Rewinds to sequence 0, then places its first frame bottom-aligned and half past the
            // right screen edge. For example, a 240x320 screen and a 40x30 frame give a start of
            // (220, 290). The sequence is left disabled and stopped, so it waits there until
            // something starts it again.
            dragState = 0;
            Rect rect;
            if ((rect = dragImage.getBounds(dragState)) != null && dragImage.isReady()) {
                dragImage.start(dragState, 0, Engine.screenWidth - (rect.width >> 1),
                        Engine.screenHeight - rect.height);
                dragImage.setEnabled(false);
                dragImage.setRunning(false);
            }
        }

        public final void updateDrag(long now) {
            // Must run every frame: it advances the current sequence by time, handles the switch
            // from 0 to 1 or the repeat of 1, then renders.
            dragImage.advance(now, dragState);

            if (dragImage.isFinished(0) && dragState == 0) {
                // the second sequence starts where the first one ended
                final Point pt = dragImage.getOffset(0);

                dragState = 1;
                dragImage.start(dragState, 0, pt.x, pt.y);
            } else if (dragImage.isFinished(1) && dragState == 1) {
                final Point pt = dragImage.getOffset(1);
                // restart only while the frame is still on screen
                if (dragImage.getPoint(1, dragImage.getIndex(1)).width + pt.x > 0) {
                    dragImage.start(dragState, 0,
                            pt.x, pt.y);
                } else {
                    dragImage.setEnabled(false);
                    dragImage.setRunning(false);
                }
            }

            dragImage.render(dragState);
        }

            private void resetLayout2() {
                // Rewinds all three board2 sequences and zeroes the shared static score before
                // placing sequence 0 again.
                layoutActive = false;
                board2.resetIndex(0);
                board2.resetIndex(1);
                board2.resetIndex(2);
                score = 0;

                final Rect firstRect = board2.getPoint(0, 0);
                // Places the first frame at x = 5 with its bottom on the pitch's lower edge. With
                // a centre y of 200, a pitch height of 100 and a frame height of 30, the frame
                // sits at y = 200 + 50 - 30 = 220.
                offset.set(5, game2.pitch.center.y
                        + (game2.pitch.bounds.height >> 1)
                        - firstRect.height);
                board2.start(0, 0, offset.x, offset.y);
            }

            // Rotates the point a quarter turn about the anchor and rescales it.
            private void moveAlongAngle(Point pt) {
                // Works in polar form around anchorPoint: it keeps the distance, adds 90 to the
                // angle, and rebuilds x and y with fixed-point cos and sin.
                final int angle = TrajectorySim.angleBetween(anchorPoint, pt);
                final int dist = TrajectorySim.distance(anchorPoint, pt);
                pt.x = FixedMath.toInt(dist
                        * FixedMath.cos(FixedMath.toRadians(angle + 90)));
                pt.y = FixedMath.toInt(dist
                        * FixedMath.sin(FixedMath.toRadians(angle + 90)));
                // The two axes are scaled differently before toInt. The vertical part is
                // subtracted from the anchor, so y runs opposite to x.
                pt.x = anchorPoint.x
                        + FixedMath.toInt(pt.x << 11);
                pt.y = anchorPoint.y
                        - FixedMath.toInt(pt.y * 205);
                // Also rewraps countdownB through FixedMath.wrap with 2048. This does not depend
                // on pt.
                countdownB = FixedMath.wrap(countdownB, 2048);
            }

            final void onAction(int action) {
                // Action 0 draws the pitch view, and action 1 draws the scrolled background plus
                // an optional overview inset. Any other value draws nothing.
                switch (action) {
                    case 0:
                        game2.pitchView.update();
                        game2.renderFrame(0);

                        // The board2 sequence 2 and the speed readout appear only when there is no
                        // extra and lastMode is not 0.
                        if (!hasExtra
                                && lastMode != 0)
                        {
                            board2.render(2);

                            drawSpeed();
                        }

                        // The message box is drawn only while no menu is open, the screen state is
                        // 25, control lacks flag 0x1000, and the game is in mode 0 with the ball
                        // not hit and the turn done. It returns right after drawing.
                        if (currentMenu == -1
                                && lastMode != 8
                                && Engine.screenState == 25
                                && !game2.playerControl.hasFlag(0x1000)
                                && game2.getMode() == 0 && !game2.isBallHit()
                                && game2.isTurnDone()) {

                            // getBytes with no argument encodes using the platform default
                            // charset.
                            final byte[] bytes = game2
                                    .getMessage().getBytes();
                            Engine.drawRect(Engine.textRenderer, Engine.rect);
                            Engine.drawText(Engine.textRenderer, 0, -16777216);
                            Engine.textRenderer.drawBytes(0,
                                    -30, bytes, 34);
                            return;
                        }

                        break;
                    case 1:
                        drawBackground();

                        game2.renderFrame(1);

                        final GameScreen self = this;
                        // The inset shows only on screens narrower than 400 px, while no shot is
                        // active, and when the camera x is below 141 or above 321.
                        if (Engine.screenWidth < 400
                                && !self.active
                                && (CricketGame.offset.x < 141 || CricketGame.offset.x > 321)) {

                            final Rect rect = new Rect();

                            // Draws the 63x46 region of buttonImage at source (287, 246 -
                            // fontLarge.height) twice, side by side at x = 0 and x = 63. The right
                            // copy passes 2 as the last argument, as drawBackground does for its
                            // right half.
                            SpriteDrawer.drawSprite(self.buttonImage, 0,
                                    5, 287,
                                    246
                                            - fontLarge.height, 63,
                                            46,
                                            0);
                            SpriteDrawer.drawSprite(self.buttonImage,
                                    63,
                                    5,
                                    287,
                                    246
                                            - fontLarge.height, 63,
                                            46,
                                            2);
                            // Fills a rect over the 126x46 inset area at y = 5 with colour -1.
                            rect.set(0, 5, 2 * 63,
                                    46);
                            Engine.graphics.fillRect(rect, -1, false);
                            self.drawBounds(287,
                                    251);

                            for (int k = 0; k < 2; ++k) {
                                // Places each of the two runners inside the inset by centring its
                                // sprite and subtracting the region's origin. A runner at (300,
                                // 260) with size 10x20 draws at (300 - 5 - 287, 260 - 10 - 244 +
                                // 5) = (8, 11).
                                final int x = game2.runners[k].position.x
                                        - game2.runners[k].width / 2
                                        - 287;
                                final int y = game2.runners[k].position.y
                                        - game2.runners[k].height / 2
                                        - 244 + 5;

                                game2.runners[k].sprite.draw(game2.runners[k].frame,
                                        x, y);
                                game2.runners[k].refresh();
                            }
                        }
                        break;
                    default:
                        break;
                }

            }

            final void clampScroll() {
                // Scrolling happens only when both touch coordinates are non-zero, the camera is
                // not clamped, and the touch falls outside the 160x180 box at (270, 204).
                // Options.freeScroll lifts the last two conditions.
                int offsetX = 0, offsetY = 0;
                if (layoutU.touchPoint.x != 0
                        && layoutU.touchPoint.y != 0
                        && (!clamped || Options.freeScroll)
                        && (!CricketGame.rectOverlap(
                                 layoutU.touchPoint.x,
                                 layoutU.touchPoint.y,
                                 2,
                                 2,
                                 270,
                                 204,
                                 160,
                                 180)
                             || Options.freeScroll)) {

                    // Each offset is how far the touch lies outside the box on that axis, negative
                    // to the left or above and positive to the right or below. Inside the box on
                    // an axis, the offset stays 0.
                    if (layoutU.touchPoint.x < 270) {
                        offsetX = layoutU.touchPoint.x - 270;
                    }
                    if (layoutU.touchPoint.x > 430) {
                        offsetX = layoutU.touchPoint.x - 430;
                    }
                    if (layoutU.touchPoint.y < 204) {
                        offsetY = layoutU.touchPoint.y - 204;
                    }
                    if (layoutU.touchPoint.y > 384) {
                        offsetY = layoutU.touchPoint.y
                                - 384;
                    }

                    // The camera is the default (230, 75) shifted by those offsets. A touch at
                    // (200, 300) gives offsetX = -70 and offsetY = 0, so the camera moves to (160,
                    // 75). A touch at x = 10 gives 230 - 260 = -30, which is pinned to 0 and sets
                    // clamped.
                    CricketGame.offset.x = 230 + offsetX;
                    CricketGame.offset.y = 75 + offsetY;
                    if (CricketGame.offset.x < 0) {
                        CricketGame.offset.x = 0;
                        clamped = true;
                    }
                    if (CricketGame.offset.y < 0) {
                        CricketGame.offset.y = 0;
                        clamped = true;
                    }
                    // This is the full background height: the top image plus the strip drawn below
                    // it.
                    final int fontHeight = buttonImage.height
                            + fontLarge.height;
                    // The right limit is the width of the two buttonImage copies drawn side by
                    // side, so the camera can scroll at most 2 * width - screenWidth.
                    if (CricketGame.offset.x + Engine.screenWidth > 2
                            * buttonImage.width) {
                        CricketGame.offset.x =
                                2 * buttonImage.width
                                - Engine.screenWidth;
                        clamped = true;
                    }
                    if (CricketGame.offset.y + Engine.screenHeight > fontHeight) {
                        CricketGame.offset.y = fontHeight
                                - Engine.screenHeight;
                        clamped = true;
                    }
                }
            }

            /** display corresponding to the pitch image */
            final void drawBackground() {

                /**
                 * background images
                 */

                SpriteDrawer.drawSprite(fontLarge, -CricketGame.offset.x,
                        -CricketGame.offset.y, 0, 0,
                         fontLarge.width, fontLarge.height, 0);

                // The left and right halves are the same image placed one width apart, below
                // fontLarge. The right one passes 2 as its last argument.
                SpriteDrawer.drawSprite(buttonImage, -CricketGame.offset.x,
                        -CricketGame.offset.y + fontLarge.height,
                         0, 0, buttonImage.width, buttonImage.height,
                        0);

                SpriteDrawer.drawSprite(buttonImage, buttonImage.width
                        - CricketGame.offset.x, -CricketGame.offset.y
                        + fontLarge.height,
                         0, 0,
                        buttonImage.width,
                        buttonImage
                        .height,
                         2);
                drawBounds(CricketGame.offset.x,
                        CricketGame.offset.y);
            }

            /**
             * display indicator of pitch boundaries
             */
            private void drawBounds(int offX, int offY) {
                // Draws a 1x9 mark at the pitch centre in camera space.
                Rect rect;
                (rect = new Rect()).set(CricketGame.pitchCenter.x
                        - offX, CricketGame.pitchCenter.y
                        - offY, 1, 9);
                        Engine.graphics.fillRect(rect, -10092544
                                , true);
                        // The shift happens before << 1, so x becomes 2 * width - centre.x - offX.
                        // This mirrors the first mark across the seam between the two halves. With
                        // width 240, centre x 200 and offX 230, the marks land at -30 and 50.
                        rect.x += (buttonImage.width - CricketGame.pitchCenter
                                .x << 1)
                                + offX;
                        rect.x -= offX;
                        Engine.graphics.fillRect(rect, -10092544
                                , true);
            }

            public final void updateShot() {
                // Converts both simulator points into pitch coordinates with moveAlongAngle. The
                // start then becomes the pitch centre, and the end is offset by it.
                active = false;
                startPoint.set(layoutU.copyAim());
                endPoint.set(layoutU.copyStart());
                moveAlongAngle(startPoint);
                moveAlongAngle(endPoint);
                endPoint.alignWith(startPoint);
                startPoint.set(CricketGame.pitchCenter);
                endPoint.moveBy(CricketGame.pitchCenter);
                // The simulator's launch angle is scaled into an integer aimAngle. That value is
                // both sent to launchBetween and recorded.
                aimAngle = FixedMath.toInt(layoutU.launchAngle * 2867);

                System.out.println(" sX " + startPoint.x + " sY "
                        + startPoint.y + " dX " + endPoint.x + " dY "
                        + endPoint.y + " theta " + aimAngle);

                layoutU.launchBetween(startPoint, endPoint,
                        aimAngle,
                        0);
                // Only the local player's controlled side marks the shot active. A set failed flag
                // resets the move counter first.
                if (game2.playerControl.owner == Engine.localPlayer) {
                    if (failed) {
                        resetMoveCounter();
                    }
                    if (!active) {
                        active = true;
                    }
                }

                // Menus 27, 28, 29 and 31 skip recording. Connection state 2 also skips it.
                // Otherwise four values are queued: angle, power and two -10 entries.
                if (currentMenu != 27
                        && currentMenu != 28
                        && currentMenu != 29
                        && currentMenu != 31) {

                    final int theta = aimAngle;
                    final int angle = layoutU.launchPower;

                    if (Engine.connectionState != 2) {
                        ScoreboardScreen.cachedEntries.addElement(new Integer(theta));
                        ScoreboardScreen.cachedEntries.addElement(new Integer(angle));
                        ScoreboardScreen.cachedEntries.addElement(new Integer(-10));
                        ScoreboardScreen.cachedEntries.addElement(new Integer(-10));
                    }
                }

                layoutU.visible = true;
                layoutU.running = true;

                // A zero power or zero angle ends the shot at once. It sets finished, switches to
                // mode 11 and clears active.
                if (layoutU.launchPower == 0 || aimAngle == 0) {
                    finished = true;
                    setMode(11);

                    active = false;
                }
            }

            public final void resetScroll() {
                // Sets the same default camera that clampScroll uses as its base. Clearing clamped
                // lets touch scrolling resume.
                CricketGame.offset.x = 230;
                CricketGame.offset.y = 75;
                clamped = false;
            }

        private static void sendPacket(byte[] payload, boolean flag, int value) {
            // Edits the writer's current styles through the shared Engine.baseStyle and
            // Engine.lineStyle scratch objects. Each is read in, changed and written back, so
            // fields not set here keep their previous values.
            Engine.packetWriter.styles.readInto(Engine.baseStyle);
            Engine.baseStyle.kind = 4;
            Engine.baseStyle.background = -1;
            Engine.baseStyle.foreground = renderer.highlightColor;
            Engine.packetWriter.styles.writeFrom(Engine.baseStyle);

            Engine.packetWriter.readInto(Engine.lineStyle);

            Engine.lineStyle.value = value;

    // When flag is set, the line gets border 6 in the highlight colour. Otherwise the foreground
    // and border are 0. Either way, offset, bold and italic are reset.
    if (flag) {
        Engine.lineStyle.border = 6;
        Engine.lineStyle.foreground = renderer.highlightColor;
        Engine.lineStyle.offset = 0;
    } else {
        Engine.lineStyle.foreground = 0;
        Engine.lineStyle.offset = 0;
        Engine.lineStyle.border = 0;
    }
    Engine.lineStyle.bold = false;
    Engine.lineStyle.italic = false;

    Engine.packetWriter.writeFrom(Engine.lineStyle);

    // The payload is written only after both styles have been written back.
    Engine.packetWriter.write(payload);
}
}
