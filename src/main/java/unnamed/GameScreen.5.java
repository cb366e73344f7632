/*
 * Runs the in-match screen: a touch release picks one of three timed choices (fxA, fxB, fxC) or
 * the value 4, layoutButtons builds touch regions from currentMenu and lastMode, and drawButtons
 * paints the matching icons. resetGame re-initialises the shared game2, assets and layout objects
 * in a fixed order, and saveState/restoreState move the match in and out of GameCanvas.menu
 * through SaveManager flags. onKeyInput feeds frameCounter, lastTick and the static failed flag,
 * and drawProgressBar renders them as a filling bar. Most state is static, so every instance
 * shares game2, assets, failed and the button geometry.
 */
package unnamed;

public final class GameScreen extends BaseScreen {
   boolean active = false;
   public static boolean debugMode = false;
   private boolean needsRedraw = false;
   /**
    * Static, so it is shared across instances; once set it stays true until resetMoveCounter runs.
    */
   private static boolean failed = false;
   /**
    * Steps summed by onKeyInput while the local side bowls; drawProgressBar scales it into a
    * vertical fill.
    */
   private int lastTick;
   /**
    * Consecutive qualifying inputs counted by onKeyInput while the local side bats; it reaches 3
    * before failed is set.
    */
   private int frameCounter;
   private byte mode;
   private boolean moved;
   boolean busy;
   boolean alt;
   private boolean flashing;
   private boolean dirty2;
   boolean flagO;
   short headerMode = -1;
   short lastTouchY = -1;
   public static ListMenu renderer;
   static Game assets;
   public static CricketGame game2;
   SizedImage backdrop;
   private static SizedImage frameImage;
   private SizedImage overlay;
   public static SizedImage backdrop2;
   int lastRow;
   int offsetY;
   int colCount;
   int counter;
   TrajectorySim layoutU;
   TrailRenderer layoutV;
   private Point startPoint;
   private Point endPoint;
   private Point anchorPoint;
   static Rect statusBar;
   long startTime;
   private Point tweenD;
   Sequencer board;
   int optionA = 2;
   int columnCount = 3;
   int marginLeft = 4;
   int maxItems = 5;
   Sequencer board2;
   private int aimAngle;
   private int countdownB;
   /**
    * Selects the fallback button layout in layoutButtons and the bar style in drawProgressBar; -1
    * matches no case in either.
    */
   public static int lastMode;
   int lastStage;
   int inningsIndex;
   public static int currentMenu;
   int lastEvent;
   Settings panel;
   /**
    * Gates drawProgressBar entirely and changes the lastMode 5 and 6 layouts.
    */
   boolean finished;
   public static boolean autoMode;
   private static SizedImage iconA;
   private static SizedImage iconB;
   private static SizedImage iconC;
   private static SizedImage iconD;
   private static SizedImage iconE;
   private static SizedImage iconF;
   /**
    * Together with lastKeyCode, this decides which button drawButtons overlays with the iconF
    * highlight.
    */
   private static boolean hasSelection = false;
   /**
    * Holds a button code (1, 2, 5, 6 or 21) matching the codes given to setButton; -1 means no
    * highlight.
    */
   private static int lastKeyCode = -1;
   /**
    * Hit-box size of each round touch button; buttonHeight is 7 px taller than buttonSize.
    */
   private static int buttonSize = 50;
   private static int buttonHeight = 57;

   // Positions of the row of touch buttons, laid out around the horizontal centre
   private static int centerX = GameCanvas.screenWidth - buttonSize >> 1;
   /**
    * All five buttons share one top edge; drawButtons draws the centre icon 3 px higher than its
    * hit box.
    */
   private static int topY = buttonTop;
   /**
    * Static initialisers run once at class load, so these positions keep the screen width of that
    * moment. With screenWidth 240, centerX = (240-50)>>1 = 95, leftX2 = 142 and rightX = 186.
    */
   private static int leftX2 = centerX + (buttonSize - 3);
   private static int leftY = buttonTop;
   private static int rightX = leftX2 + buttonSize - 6;
   private static int rightY = buttonTop;
   /**
    * farLeftX is one button width left of centre, and farRightX is another width further left.
    * With centerX 95 they are 45 and -5, so farRightX is the leftmost position.
    */
   private static int farLeftX = centerX - buttonSize;
   private static int farLeftY = buttonTop;
   private static int farRightX = farLeftX - buttonSize;
   private static int farRightY = buttonTop;

   /**
    * Commits a choice when the touch is released, using playerControl.progress against each
    * effect's window. Choosing a real effect marks it done and sets moved. Falling back to 4 never
    * sets moved. The AI is told either when game2.mode is 0 or, on the value-4 path of gameType 0
    * and stage 2, when shotSide equals localSide.
    */
   private void handleTouchUp() {
      if (GameCanvas.gameType == 1) {
         if (GameCanvas.stage == 2) {
            // Any progress before the end of fxA's window still counts as choosing fxA. With start
            // 10 and length 5, progress 14 chooses it and 15 falls to 4.
            if (game2.playerControl.progress < game2.fxA.start + game2.fxA.length) {
               Level.current = game2.fxA.type;
               game2.fxA.done = true;
               if (game2.mode == 0) {
                  game2.aiController.choose(game2.fxA.type);
               }

               game2.resetFielders();
               moved = true;
               return;
            }

            Level.current = 4;
            if (game2.shotSide == GameCanvas.localSide) {
               game2.aiController.choose(4);
            }

            game2.resetFielders();
            return;
         }

         // Stage 1 matches exact start positions only, so progress between two starts and before
         // fxC's end does nothing at all.
         if (GameCanvas.stage == 1) {
            if (game2.playerControl.progress == game2.fxA.start) {
               Level.current = game2.fxA.type;
               game2.fxA.done = true;
               if (game2.mode == 0) {
                  game2.aiController.choose(game2.fxA.type);
               }

               game2.resetFielders();
               moved = true;
               return;
            }

            if (game2.playerControl.progress == game2.fxB.start) {
               Level.current = game2.fxB.type;
               game2.fxB.done = true;
               if (game2.mode == 0) {
                  game2.aiController.choose(game2.fxB.type);
               }

               game2.resetFielders();
               moved = true;
               return;
            }

            if (game2.playerControl.progress == game2.fxC.start) {
               // An fxC already done or blocked leaves the release with no effect, not even the
               // fallback to 4.
               if (game2.fxC.done || game2.fxC.blocked) {
                  return;
               }

               Level.current = game2.fxC.type;
               game2.fxC.done = true;
               if (game2.mode == 0) {
                  game2.aiController.choose(game2.fxC.type);
               }

               game2.resetFielders();
               moved = true;
               return;
            }

            if (game2.playerControl.progress >= game2.fxC.start + game2.fxC.length) {
               Level.current = 4;
               if (game2.mode == 0) {
                  game2.aiController.choose(4);
               }

               game2.resetFielders();
               return;
            }
         } else if (GameCanvas.stage == 0) {
            Level.current = 4;
            if (game2.mode == 0) {
               game2.aiController.choose(4);
            }

            game2.resetFielders();
            return;
         }
      } else if (GameCanvas.gameType == 0) {
         if (game2.playerControl.progress < game2.fxA.start + game2.fxA.length) {
            Level.current = game2.fxA.type;
            game2.fxA.done = true;
            if (game2.mode == 0) {
               game2.aiController.choose(game2.fxA.type);
            }

            game2.resetFielders();
            moved = true;
            return;
         }

         Level.current = 4;
         if (game2.shotSide == GameCanvas.localSide) {
            game2.aiController.choose(4);
         }

         game2.resetFielders();
      }

   }

   /**
    * Builds the label strings[161] followed by a space and the number, encoded with the platform
    * default charset. With Level.current 2 the text is strings[161] + " 2". It returns null when
    * the value is 4.
    */
   private static byte[] buildStatusBytes() {
      return Level.current != 4 ? (new StringBuffer(String.valueOf(GameCanvas.strings[161]))).append(" ").append(Level.current).toString().getBytes() : null;
   }

   /**
    * Draws nothing in autoMode. Layout 0 shows only the centre icon, and any other layout shows
    * the four outer icons. The highlight overlay uses the same code-to-position pairs that
    * layoutButtons registers: 1 farRightX, 2 leftX2, 5 rightX, 6 farLeftX, 21 centre.
    */
   public static void drawButtons(int layout) {
      if (!autoMode) {
         if (layout == 0) {
            ScreenPainter.drawSprite(iconE, centerX, topY - 3, 0, 0, iconE.width, iconE.height, 0);
            if (hasSelection && lastKeyCode == 21) {
               ScreenPainter.drawSprite(iconF, centerX, topY - 3, 0, 0, iconF.width, iconF.height, 0);
            }
         } else {
            ScreenPainter.drawSprite(iconA, farRightX, farRightY, 0, 0, iconA.width, iconA.height, 0);
            ScreenPainter.drawSprite(iconB, farLeftX, farLeftY, 0, 0, iconB.width, iconB.height, 0);
            ScreenPainter.drawSprite(iconC, leftX2, leftY, 0, 0, iconC.width, iconC.height, 0);
            ScreenPainter.drawSprite(iconD, rightX, rightY, 0, 0, iconD.width, iconD.height, 0);
            // Codes 3 and 4 have no button position, so they draw no highlight.
            if (hasSelection && lastKeyCode != -1) {
               switch(lastKeyCode) {
               case 1:
                  ScreenPainter.drawSprite(iconF, farRightX, farRightY, 0, 0, iconF.width, iconF.height, 0);
                  break;
               case 2:
                  ScreenPainter.drawSprite(iconF, leftX2, leftY, 0, 0, iconF.width, iconF.height, 0);
                  break;
               case 3:
               case 4:
               default:
                  break;
               case 5:
                  ScreenPainter.drawSprite(iconF, rightX, rightY, 0, 0, iconF.width, iconF.height, 0);
                  break;
               case 6:
                  ScreenPainter.drawSprite(iconF, farLeftX, farLeftY, 0, 0, iconF.width, iconF.height, 0);
               }
            }
         }
      }

   }

   /**
    * Rebuilds the touch regions in two passes. The first pass, on currentMenu, may place a fixed
    * layout and set handled. When handled is still false, the second pass, on lastMode, clears and
    * replaces the regions whenever lastMode has a layout of its own. The first clearButtons makes
    * sure that menus with no layout, such as 12 or -1, end with no regions at all.
    */
   public final void layoutButtons() {
      clearButtons();
      boolean handled = false;
      switch(currentMenu) {
      case 0:
         clearButtons();
         handled = false;
         break;
      case 1:
      case 6:
      case 7:
      case 8:
      case 10:
      case 13:
      case 14:
      case 18:
      case 19:
      case 21:
      case 22:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      default:
         break;
      case 2:
         // buttonCount is set before the slots are filled; the three setButton calls below use
         // indexes 0 to 2.
         Config.buttonCount = 3;
         clearButtons();
         buttonIndex = 0;
         // The corner region depends on lastEvent: 8 puts code 29 at the bottom right, anything
         // else puts code 27 at the bottom left.
         if (lastEvent == 8) {
            setButton(buttonIndex, GameCanvas.screenWidth - 75, GameCanvas.screenHeight - 30, 75, 30, 29);
         } else {
            setButton(buttonIndex, 0, GameCanvas.screenHeight - 30, 75, 30, 27);
         }

         ++buttonIndex;
         setButton(buttonIndex, 185, 245, 44, 26, 1);
         ++buttonIndex;
         setButton(buttonIndex, 265, 245, 44, 26, 6);
         ++buttonIndex;
         handled = true;
         break;
      case 3:
         Config.buttonCount = 3;
         clearButtons();
         buttonIndex = 0;
         // Unlike menu 2, slot 0 is only filled for lastEvent 8 or 2, yet buttonIndex still
         // advances, so the next buttons stay at slots 1 and 2.
         if (lastEvent == 8) {
            setButton(buttonIndex, GameCanvas.screenWidth - 75, GameCanvas.screenHeight - 30, 75, 30, 29);
         } else if (lastEvent == 2) {
            setButton(buttonIndex, 0, GameCanvas.screenHeight - 30, 75, 30, 27);
         }

         ++buttonIndex;
         setButton(buttonIndex, 185, 245, 44, 26, 1);
         ++buttonIndex;
         setButton(buttonIndex, 265, 245, 44, 26, 6);
         ++buttonIndex;
         handled = true;
         break;
      case 4:
         Config.buttonCount = 3;
         clearButtons();
         buttonIndex = 0;
         if (lastEvent == 8) {
            setButton(buttonIndex, GameCanvas.screenWidth - 75, GameCanvas.screenHeight - 30, 75, 30, 29);
         } else if (lastEvent == 3) {
            setButton(buttonIndex, 0, GameCanvas.screenHeight - 30, 75, 30, 27);
         }

         ++buttonIndex;
         setButton(buttonIndex, 185, 245, 44, 26, 1);
         ++buttonIndex;
         setButton(buttonIndex, 265, 245, 44, 26, 6);
         ++buttonIndex;
         handled = true;
         break;
      case 5:
         clearButtons();
         // This menu appends through addButton rather than indexed slots and leaves
         // Config.buttonCount unchanged.
         addButton(GameCanvas.screenWidth - 75, GameCanvas.screenHeight - 30, 75, 30, 29);
         addButton(0, GameCanvas.screenHeight - 30, 75, 30, 27);
         addButton(47, 187, 44, 26, 2);
         addButton(176, 187, 44, 26, 5);
         handled = true;
         break;
      case 9:
         Config.buttonCount = 1;
         clearButtons();
         buttonIndex = 0;
         // handled stays false, so a lastMode with its own layout replaces this single button.
         setButton(buttonIndex, 36, GameCanvas.screenHeight - 30, 75, 30, 29);
         ++buttonIndex;
         handled = false;
         break;
      case 11:
         Config.buttonCount = 3;
         clearButtons();
         buttonIndex = 0;
         setButton(buttonIndex, GameCanvas.screenWidth - 75, GameCanvas.screenHeight - 30, 75, 30, 29);
         ++buttonIndex;
         setButton(buttonIndex, 88, 312, 44, 26, 1);
         ++buttonIndex;
         setButton(buttonIndex, 135, 312, 44, 26, 6);
         ++buttonIndex;
         handled = true;
         break;
      case 12:
      case 34:
         break;
      case 15:
         Config.buttonCount = 2;
         clearButtons();
         buttonIndex = 0;
         // Two stacked rows 26 px apart, each narrower than ListMenu.rowImage by 96 px and both
         // carrying code 27.
         setButton(buttonIndex, 105, 324, ListMenu.rowImage.width - 96, ListMenu.rowImage.height, 27);
         ++buttonIndex;
         setButton(buttonIndex, 105, 350, ListMenu.rowImage.width - 96, ListMenu.rowImage.height, 27);
         ++buttonIndex;
         handled = true;
         break;
      case 16:
         // alt switches between the two-row layout of menu 15 and a single bottom-left button.
         if (alt) {
            Config.buttonCount = 2;
            clearButtons();
            buttonIndex = 0;
            setButton(buttonIndex, 105, 324, ListMenu.rowImage.width - 96, ListMenu.rowImage.height, 27);
            ++buttonIndex;
            setButton(buttonIndex, 105, 350, ListMenu.rowImage.width - 96, ListMenu.rowImage.height, 27);
            ++buttonIndex;
         } else {
            Config.buttonCount = 1;
            clearButtons();
            buttonIndex = 0;
            setButton(buttonIndex, 0, GameCanvas.screenHeight - 30, 75, 30, 27);
            ++buttonIndex;
         }

         handled = true;
         break;
      case 17:
         Config.buttonCount = 1;
         clearButtons();
         buttonIndex = 0;
         setButton(buttonIndex, 0, GameCanvas.screenHeight - 30, 75, 30, 27);
         ++buttonIndex;
         break;
      case 20:
         Config.buttonCount = 2;
         clearButtons();
         buttonIndex = 0;
         setButton(buttonIndex, 0, GameCanvas.screenHeight - 30, 75, 30, 27);
         ++buttonIndex;
         setButton(buttonIndex, GameCanvas.screenWidth - 75, GameCanvas.screenHeight - 30, 75, 30, 29);
         ++buttonIndex;
         break;
      case 23:
         Config.buttonCount = 1;
         clearButtons();
         buttonIndex = 0;
         // flagO picks which bottom corner carries the only button.
         if (!flagO) {
            setButton(buttonIndex, GameCanvas.screenWidth - 75, GameCanvas.screenHeight - 30, 75, 30, 29);
         } else {
            setButton(buttonIndex, 0, GameCanvas.screenHeight - 30, 75, 30, 27);
         }

         ++buttonIndex;
         handled = true;
         break;
      case 32:
         Config.buttonCount = 1;
         clearButtons();
         buttonIndex = 0;
         setButton(buttonIndex, 0, GameCanvas.screenHeight - 30, 75, 30, 27);
         ++buttonIndex;
      }

      if (!handled) {
         // Reached only when no menu layout set handled. Each case clears first, so any menu
         // buttons placed above are discarded.
         switch(lastMode) {
         case 1:
            // Full control set: the four outer buttons, the centre button (code 21) and both
            // bottom corners.
            Config.buttonCount = 7;
            clearButtons();
            buttonIndex = 0;
            setButton(buttonIndex, farRightX, farRightY, buttonSize, buttonHeight, 1);
            ++buttonIndex;
            setButton(buttonIndex, farLeftX, farLeftY, buttonSize, buttonHeight, 6);
            ++buttonIndex;
            setButton(buttonIndex, leftX2, leftY, buttonSize, buttonHeight, 2);
            ++buttonIndex;
            setButton(buttonIndex, rightX, rightY, buttonSize, buttonHeight, 5);
            ++buttonIndex;
            setButton(buttonIndex, centerX, topY, buttonSize, buttonHeight, 21);
            ++buttonIndex;
            setButton(buttonIndex, 0, GameCanvas.screenHeight - 30, 75, 30, 27);
            ++buttonIndex;
            setButton(buttonIndex, GameCanvas.screenWidth - 75, GameCanvas.screenHeight - 30, 75, 30, 29);
            ++buttonIndex;
            break;
         case 2:
         case 7:
         case 9:
         default:
            break;
         case 3:
            Config.buttonCount = 2;
            clearButtons();
            buttonIndex = 0;
            setButton(buttonIndex, centerX, topY, buttonSize, buttonHeight, 21);
            ++buttonIndex;
            setButton(buttonIndex, 0, GameCanvas.screenHeight - 30, 75, 30, 27);
            ++buttonIndex;
            break;
         case 4:
            Config.buttonCount = 2;
            clearButtons();
            buttonIndex = 0;
            setButton(buttonIndex, centerX, topY, buttonSize, buttonHeight, 21);
            ++buttonIndex;
            setButton(buttonIndex, 0, GameCanvas.screenHeight - 30, 75, 30, 27);
            ++buttonIndex;
            break;
         case 5:
            Config.buttonCount = 5;
            clearButtons();
            buttonIndex = 0;
            setButton(buttonIndex, farLeftX, farLeftY, buttonSize, buttonHeight, 6);
            ++buttonIndex;
            setButton(buttonIndex, leftX2, leftY, buttonSize, buttonHeight, 2);
            ++buttonIndex;
            setButton(buttonIndex, rightX, rightY, buttonSize, buttonHeight, 5);
            ++buttonIndex;
            setButton(buttonIndex, 0, GameCanvas.screenHeight - 30, 75, 30, 27);
            ++buttonIndex;
            // The fifth slot, farRightX with code 1, is filled only when finished; otherwise
            // buttonCount says 5 while four slots are set.
            if (finished) {
               setButton(buttonIndex, farRightX, farRightY, buttonSize, buttonHeight, 1);
               ++buttonIndex;
            }
            break;
         case 6:
            Config.buttonCount = 6;
            clearButtons();
            buttonIndex = 0;
            if (finished) {
               setButton(buttonIndex, centerX, topY, buttonSize, buttonHeight, 21);
            } else {
               // When not finished, code 21 covers the whole screen except a bottom strip twice
               // the ball sprite width tall.
               setButton(buttonIndex, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - (GameCanvas.getBallSpriteWidth() << 1), 21);
            }

            ++buttonIndex;
            setButton(buttonIndex, farRightX, farRightY, buttonSize, buttonHeight, 1);
            ++buttonIndex;
            setButton(buttonIndex, farLeftX, farLeftY, buttonSize, buttonHeight, 6);
            ++buttonIndex;
            setButton(buttonIndex, leftX2, leftY, buttonSize, buttonHeight, 2);
            ++buttonIndex;
            setButton(buttonIndex, rightX, rightY, buttonSize, buttonHeight, 5);
            ++buttonIndex;
            setButton(buttonIndex, 0, GameCanvas.screenHeight - 30, 75, 30, 27);
            ++buttonIndex;
            break;
         case 8:
            Config.buttonCount = 2;
            clearButtons();
            buttonIndex = 0;
            setButton(buttonIndex, 0, GameCanvas.screenHeight - 30, 75, 30, 27);
            ++buttonIndex;
            setButton(buttonIndex, GameCanvas.screenWidth - 75, GameCanvas.screenHeight - 30, 75, 30, 29);
            ++buttonIndex;
            break;
         case 10:
            Config.buttonCount = 2;
            clearButtons();
            buttonIndex = 0;
            setButton(buttonIndex, 0, GameCanvas.screenHeight - 30, 75, 30, 27);
            ++buttonIndex;
            setButton(buttonIndex, GameCanvas.screenWidth - 75, GameCanvas.screenHeight - 30, 75, 30, 29);
            ++buttonIndex;
         }
      }

   }

   /**
    * Brings the screen back to the start of a delivery. It assumes the points, layoutU, tweenD,
    * frameImage and the static game objects already exist. Order matters: layoutU is reset and
    * assets initialised before game2.setup uses them, and each effect is reset before its side is
    * set.
    */
   private void resetGame() {
      GameCanvas.paused = false;
      this.needsRedraw = false;
      this.active = false;
      this.moved = false;
      this.busy = false;
      this.alt = false;
      this.flashing = false;
      this.dirty2 = true;
      game2.playerControl.locked = false;
      autoMode = false;
      // currentMenu, lastMode and lastEvent at -1 match no layout case, so the next layoutButtons
      // leaves no touch regions.
      currentMenu = -1;
      this.lastEvent = -1;
      this.finished = true;
      this.aimAngle = 35;
      this.countdownB = 0;
      this.anchorPoint.set(GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1);
      this.startPoint.set(121, 223);
      this.endPoint.set(121, 67);
      this.layoutU.reset();
      assets.init();
      game2.setup(this.layoutU, assets.match);
      resetLayout();
      reset();
      clearStatus();
      clearSelection();
      this.tweenD.set(GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1);
      this.mode = 3;
      game2.fxA.reset();
      game2.fxB.reset();
      game2.fxC.reset();
      game2.fxA.setSide(GameCanvas.currentSide);
      game2.fxB.setSide(GameCanvas.currentSide);
      game2.fxC.setSide(GameCanvas.currentSide);
      // Level.current starts at 4 only for gameType 1 stage 0. fxA is still marked done and handed
      // to the AI in every case.
      if (GameCanvas.stage == 0 && GameCanvas.gameType == 1) {
         Level.current = 4;
      } else {
         Level.current = game2.fxA.type;
      }

      game2.fxA.done = true;
      game2.aiController.choose(game2.fxA.type);
      game2.resetFielders();
      GameCanvas.resetRenderer(GameCanvas.textRenderer);
      GameCanvas.resetRenderer(GameCanvas.panelRenderer);
      renderer.setScrollSpeed(1);
      renderer.setMode(0);
      ListMenu.setTheme((byte)0);
      renderer.resetColors();
      lastMode = -1;
      this.lastStage = -1;
      game2.shotSide = -1;
      // The message bar fills a bottom strip as tall as the ball sprite width.
      GameCanvas.messageBar.layout(GameCanvas.screenHeight - GameCanvas.getBallSpriteWidth(), GameCanvas.screenWidth, GameCanvas.getBallSpriteWidth());
      GameCanvas.messageBar.backgroundColor = -16777216;
      GameCanvas.messageBar.offset = 0;
      // The status bar sits directly above the message bar's text line and is as tall as
      // frameImage.
      statusBar.setBounds(0, GameCanvas.screenHeight - frameImage.height - GameCanvas.messageBar.font.height, GameCanvas.screenWidth, frameImage.height);
      resetLayer();
      this.colCount = 0;
      this.counter = 0;
      GameCanvas.dirty = false;
      ScoreboardScreen.clearQueues();
   }

   /**
    * Clears flagF, resets the player control's state, position and stats in that order, then loads
    * the saved match into them before refreshing the scene and committing.
    */
   public static void restoreState() {
      SaveManager.flagF = false;
      game2.playerControl.reset();
      game2.playerControl.resetPosition();
      game2.playerControl.resetStats();
      GameCanvas.menu.restore(assets.match, game2.playerControl);
      GameCanvas.scene.refresh();
      GameCanvas.menu.commit();
   }

   /**
    * Sets flagF and records the current tick before saving. gameType 0 uses a plain save with
    * flagA, and gameType 1 sets one flag per stage (0 E, 1 C, 2 D) then saves with
    * GameCanvas.gameState and sets flagB. For any other gameType only flagF and the tick change
    * before the refresh and commit.
    */
   private static void saveState() {
      SaveManager.flagF = true;
      GameCanvas.savedTick = CricketGame.tick;
      switch(GameCanvas.gameType) {
      case 0:
         GameCanvas.menu.save(assets.match, game2.playerControl);
         SaveManager.flagA = true;
         break;
      case 1:
         switch(GameCanvas.stage) {
         case 0:
            SaveManager.flagE = true;
            break;
         case 1:
            SaveManager.flagC = true;
            break;
         case 2:
            SaveManager.flagD = true;
         }

         GameCanvas.menu.saveWithProgress(assets.match, game2.playerControl, GameCanvas.gameState);
         SaveManager.flagB = true;
      }

      GameCanvas.scene.refresh();
      GameCanvas.menu.commit();
   }

   private void resetMoveCounter() {
      failed = false;
      this.frameCounter = 0;
      this.lastTick = 0;
   }

   /**
    * Only menus 27, 28, 29 and 31 reset the counters. Otherwise the batting or bowling side
    * decides which counter changes, and when neither side is local nothing happens.
    */
   public final void onKeyInput(int steps, boolean restart) {
      if (currentMenu != 29 && currentMenu != 27 && currentMenu != 28 && currentMenu != 31) {
         if (game2.playerControl.battingTeam == GameCanvas.localTeam) {
            // An idle input (steps 0), or a single step while flag 64 is set, counts toward
            // failure. Other steps clear the count unless flag 128 is set, in which case the count
            // is kept.
            if (steps == 0 || steps == 1 && game2.playerControl.hasFlag(64)) {
               ++this.frameCounter;
            } else if (steps > 0 && !game2.playerControl.hasFlag(128)) {
               this.frameCounter = 0;
            }

            if (this.frameCounter >= 3) {
               failed = true;
            }
         } else if (game2.playerControl.bowlingTeam == GameCanvas.localTeam) {
            // An idle input after a failure clears everything and skips this call's counting.
            if (failed && steps == 0) {
               this.resetMoveCounter();
               return;
            }

            // The shift binds after the addition, so the limit is (level + 3) * 4; level 2 gives
            // 20.
            int limit = game2.bowlerView.level + 3 << 2;
            this.lastTick += steps;
            // Restart zeroes lastTick after adding, so the steps passed with a restart are
            // discarded.
            if (restart) {
               this.lastTick = 0;
            }

            if (this.lastTick >= limit) {
               failed = true;
            }
         }

      } else {
         this.resetMoveCounter();
      }
   }

   /**
    * Draws nothing unless finished. When the local side bats (lastMode 1 to 7), it draws a
    * horizontal bar from frameCounter. Otherwise (lastMode 2 to 7, not paused) it draws a vertical
    * 20x60 bar from lastTick next to one of board2's cells.
    */
   final void drawProgressBar() {
      if (this.finished) {
         if (game2.playerControl.battingTeam == GameCanvas.localTeam && lastMode < 8 && lastMode > 0) {
            int[] srcX = new int[3];
            int[] srcYInit = new int[3];
            srcYInit[0] = 26;
            srcYInit[2] = 13;
            int[] srcY = srcYInit;
            int[] widths = new int[]{29, 34, 34};
            int[] heights = new int[]{30, 13, 13};
            // All sources use x 0. Here the label region (0,26,29,30) is drawn at x 13+30 = 43, y
            // 13>>1 = 6, and then the empty bar region (0,13,34,13) at (6,13).
            ScreenPainter.drawSprite(this.overlay, heights[1] + heights[0], heights[1] >> 1, srcX[0], srcY[0], widths[0], heights[0], 0);
            ScreenPainter.drawSprite(this.overlay, heights[1] >> 1, heights[1], srcX[2], srcY[2], widths[2], heights[2], 0);
            if (failed) {
               ScreenPainter.drawSprite(this.overlay, heights[1] >> 1, heights[1], srcX[1], srcY[1], widths[1], heights[1], 0);
            } else {
               // Each count fills (34+2)/3 = 12 px, so 0, 1 and 2 give 0, 12 and 24; at 3 failed
               // is set and the full 34 px region is drawn.
               int fill = (widths[1] + 2) / 3 * this.frameCounter;
               ScreenPainter.drawSprite(this.overlay, heights[1] >> 1, heights[1], srcX[1], srcY[1], fill, heights[1], 0);
            }
         } else if (lastMode < 8 && lastMode > 1 && !GameCanvas.paused) {
            int[] srcX = new int[]{34, 54};
            int[] srcY = new int[2];
            // The division is done first in integer arithmetic. At level 2 each step is 60/20 = 3
            // px, so 20 steps fill the 60 px bar.
            int fill = 60 / (3 + game2.bowlerView.level << 2) * this.lastTick;
            // Cell 2 is the default; lastMode 2 uses cell 0 and lastMode 3 uses cell 1, each
            // offset 1 px left and 3 px down.
            int x = this.board2.getCell(2).x - 1;
            int y = this.board2.getCell(2).y + 3;
            if (lastMode == 2) {
               x = this.board2.getCell(0).x - 1;
               y = this.board2.getCell(0).y + 3;
            }

            if (lastMode == 3) {
               x = this.board2.getCell(1).x - 1;
               y = this.board2.getCell(1).y + 3;
            }

            // The fill is bottom-aligned: both its screen y and its source y move down by 60 -
            // fill, so the bar grows upward.
            int fillY = y + 60 - fill;
            // A cell at y 0 or above the top gives y of 3 or less, and then no bar is drawn.
            if (y > 3) {
               ScreenPainter.drawSprite(this.overlay, x, y, srcX[1], srcY[1], 20, 60, 0);
               if (failed) {
                  ScreenPainter.drawSprite(this.overlay, x, y, srcX[0], srcY[0], 20, 60, 0);
               } else {
                  ScreenPainter.drawSprite(this.overlay, x, fillY, srcX[0], srcY[0] + 60 - fill, 20, fill, 0);
               }
            }
         }
      }

   }
}
