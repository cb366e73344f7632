package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class CricketGame2 {
   public static Graphics graphics;
   public static ScreenPainter screen;
   public static FrameTimer scene;
   public SoundController cursor;
   public static TextRenderer textRenderer;
   public static Style textStyle;
   public static PanelRenderer panelRenderer;
   public static Theme theme;
   public InputState inputState;
   public static boolean paused;
   public static MatchScreen scoreboard;
   public static LinkChain gameState;
   /** Same as gameState. */
   public static LinkChain tournament;
   /** Same as gameState. */
   public static LinkChain schedule;
   public static int stage;
   public static SizedImage leftSprite;
   public static SizedImage rightSprite;
   public static SizedImage ballSprite;
   public String playerName;
   public String teamName;
   public static int noSelection = -1;
   public static boolean cheatsEnabled = false;
   public static int screenWidth = 240;
   public static int screenHeight = 400;
   public static int[] cellValues;
   /** Same as cellValues. */
   public static int[] order;
   public static int playerTeam;
   public static int opponentTeam;
   public static int overs;
   public static int teamA;
   public static int teamB;
   public static int oversLeft;
   public static int challengeTarget;
   public static int overLimit;
   public static int oversPlayed;
   public static int boundsG;
   public static int boundsH;
   public static int boundsI;
   public static int boundsJ;
   public static int boundsK;
   public static int boundsL;
   public static int boundsM;
   public static int boundsN;
   public static int frameCounter;
   public static int soundLabel;
   public static int switchLabel;
   public static int displayLabel;
   public static int speedLabel;
   public static Rect rect;
   private static Random random;
   public static SaveManager menu;
   /** Same as menu. */
   public static SaveManager settings;
   /** Same as menu (rebuilds a saved match: setupQuickMatch, setupTournamentMatch). */
   public static SaveManager matchBuilder;
   public static String[] labelsA;
   /** Same as labelsA. */
   public static String[] texts, strings;
   /** Same as ListMenu.headerImage. */
   public static SizedImage headerImage;
   public static String[] labelsB;
   public static String[] labelsC;
   public static String[] labelsD;
   public static int savedSelection;
   public static int gameMode;
   public static int pendingIndex;
   public boolean resumeSaved;
   public static boolean waiting;
   public static boolean finished;
   public static Controller controller;
   /** Same as controller. */
   public static Controller teamData;
   /** Same as controller. */
   public static Controller teams, lineup, nameTable;
   /** Same as textRenderer. */
   public static TextRenderer font, textPanel;
   /** Same as panelRenderer. */
   public static PanelRenderer packetWriter;
   /** Same as panelRenderer. */
   public static PanelRenderer scorePanel;
   /** Same as scene. */
   public static FrameTimer canvas;
   /** Same as scene: the match screen restarts the frame clock when its pause menu closes. */
   public static FrameTimer popup;
   /** ScoreboardScreen (the shot chart's records), under the name the match screen uses for its statics. */
   static ScoreboardScreen matchRecord;
   /** Same as ballSprite (the soft-key bar: its height is the bar's). */
   public static SizedImage panel, statusBar;
   /** The canvas the game draws on (GameScreen2). */
   public static GameScreen2 view;
   /** Same as textStyle. */
   public static Style baseStyle;
   /** Same as theme. */
   public static Theme lineStyle;
   public static AnimationPlayer messageBar;
   /** The match screen (GameScreen), under its other name: its statics are reached through it. */
   static GameScreen MatchCanvas;
   /** Same as messageBar. */
   public static AnimationPlayer softKeyBar;
   /** Same as messageBar: the box under the tutorial's key prompt. */
   public static AnimationPlayer keyPrompt;
   /** Same as rect. */
   public static Rect textColor;
   /** Same as leftSprite and rightSprite. */
   public static SizedImage battingIcon, bowlingIcon;
   /** Same as rightSprite and leftSprite: team 0's and team 1's icons. */
   public static SizedImage firstTeamIcon, secondTeamIcon;
   public static int tossWinner;
   public static int stringIndex;
   public static int volumeLevel = -1;
   public static int drawMode;
   public static boolean showLogo;
   public static boolean gameVisible;
   public static boolean overlayVisible;
   public static boolean watchOnly;
   public static boolean ended;
   public static boolean dirty;
   public static boolean quickMatch;
   public static boolean demoMode;
   public static boolean helpEnabled;
   public static boolean showField;
   public static boolean secondInnings;
   public static int difficulty;
   public static int primary;
   public static int secondary;
   public static int leftSelection;
   public static int rightSelection;
   public static int roundIndex;
   public static int savedScroll;
   public static int savedFocus;
   public static int savedPage;
   /** The field the fielders stand in (DeliveryPicker.setPitchLayout); the one set is CricketGame.tick. */
   public static int levelIndex;
   /** The field setting (CricketGame.tick) when the match was saved. */
   public static int savedState;
   /** Put back into the match options (Game) on resume. */
   public static int savedOvers, savedWickets, savedDifficulty = 1, savedPitchType, savedWeather, savedVenue, savedUmpire, savedBallType;
   private Rect hitArea;

   public CricketGame2() {
      this.screenWidth = 240;
      this.screenHeight = 400;
   }

   public final void initialize() {
      screen = new ScreenPainter(this.screenWidth, this.screenHeight);
      scene = new FrameTimer();
      canvas = scene;
      popup = scene;
      view = GameScreen2.getInstance();
      this.cellValues = new int[16];
      this.order = this.cellValues;
      this.rect = new Rect();
      this.rect.setBounds(0, 0, this.screenWidth, this.screenHeight);
      this.textColor = this.rect;
      this.inputState = null;
      this.inputState = new InputState();
      this.controller = new Controller(this);
      this.teamData = this.controller;
      this.teams = this.lineup = this.nameTable = this.controller;
      this.messageBar = new AnimationPlayer();
      this.softKeyBar = this.messageBar;
      keyPrompt = this.messageBar;
      this.cursor = new SoundController();
      this.textRenderer = new TextRenderer(this.rect);
      this.font = this.textPanel = this.textRenderer;
      textStyle = new Style();
      baseStyle = textStyle;
      this.panelRenderer = new PanelRenderer(this.rect);
      this.packetWriter = this.scorePanel = this.panelRenderer;
      theme = new Theme();
      lineStyle = theme;
      this.random = new Random();
      this.gameState = new LinkChain();
      this.tournament = this.schedule = this.gameState;
      this.scoreboard = new MatchScreen();
      this.ballSprite = new SizedImage();
      panel = statusBar = this.ballSprite;
      this.ballSprite.load(24576);
      ResourceLoader.clearCache();
      Font2 font = Font2.getInstance();
      Glyph glyph;
      (glyph = new Glyph()).load(19459);
      font.setGlyph(0, glyph);
      (glyph = new Glyph()).load(19456);
      font.setGlyph(1, glyph);
      (glyph = new Glyph()).load(19466);
      font.setGlyph(2, glyph);
      (glyph = new Glyph()).load(19464);
      font.setGlyph(3, glyph);
      (glyph = new Glyph()).load(19463);
      font.setGlyph(4, glyph);
      (glyph = new Glyph()).load(19460);
      font.setGlyph(8, glyph);
      (glyph = new Glyph()).load(19465);
      font.setGlyph(5, glyph);
      (glyph = new Glyph()).load(19458);
      font.setGlyph(6, glyph);
      (glyph = new Glyph()).load(19457);
      font.setGlyph(7, glyph);
      (glyph = new Glyph()).load(19461);
      font.setGlyph(9, glyph);
      (glyph = new Glyph()).load(19462);
      font.setGlyph(10, glyph);
      setupTextStyle(this.textRenderer);
      setupPanelStyle(this.panelRenderer);
      this.savedSelection = 0;
      this.gameMode = -1;
      this.stage = -1;
      this.playerTeam = 0;
      this.opponentTeam = 1;
      this.teamA = 0;
      this.teamB = 1;
      this.soundLabel = 24;
      this.switchLabel = 25;
      this.displayLabel = 55;
      this.speedLabel = 52;
      this.overs = 5;
      if (this.stage == 0 && this.gameMode == 1) {
         this.challengeTarget = this.overs * 5;
      }

      this.frameCounter = 0;
      this.resumeSaved = false;
      this.waiting = false;
      this.messageBar.setPosition(this.screenHeight - this.ballSprite.height, this.screenWidth, this.ballSprite.height);
      this.messageBar.frameIndex = -16777216;
      this.messageBar.phase = 3;
   }

   public static int getRunValue(int inningsIndex, int side) {
      int result = -1;
      switch(inningsIndex) {
      case 1:
      case 3:
         if (side == 0) {
            result = 1;
         } else {
            result = 0;
         }
         break;
      case 2:
         if (side == 1) {
            result = 1;
         } else {
            result = 0;
         }
         break;
      default:
         break;
      }
      return result;
   }

   /** Same as getRunValue. */
   public static int resolveTeam(int inningsIndex, int side) { return getRunValue(inningsIndex, side); }

   public static boolean intersects(Rect first, Rect second) {
      return second.x + second.width < first.x || second.y + second.height < first.y || first.x + first.width < second.x || first.y + first.height < second.y ? false : true;
   }

   public static int randomBetween(int min, int max) {
      if (max == min) {
         return min;
      } else if (max < min) {
         int temp = min;
         min = max;
         max = temp;
      }

      return Math.abs(random.nextInt()) % (max - min + 1) + min;
   }

   public static int randomBelow(int bound) {
      return Math.abs(random.nextInt()) % bound;
   }

   /** Same as randomBetween. */
   public static int randomRange(int min, int max) { return randomBetween(min, max); }

   /** Same as randomBelow. */
   public static int random(int bound) { return randomBelow(bound); }

   /** Same as randomBelow. */
   public static int randomInt(int bound) { return randomBelow(bound); }

   public static Rect measureText(byte[] text, byte fontId, int offset) {
      Rect rect = new Rect();
      if (text != null && text.length != 0) {
         int charWidth = textRenderer.getCharWidth(fontId);
         Glyph glyph = textRenderer.font.getGlyph(fontId);
         int length = text.length;
         int textHeight;
         if (glyph != null && length > 0) {
            int extraHeight = 0;
            int linesHeight = 0;
            short lineHeight = glyph.height;
            // Walk the text, skipping inline control codes and summing line heights
            for (int i = 0; i < length; i++) {
               switch (text[i] & 0xff) {
               case 1:
               case 2:
                  i += 5;
                  break;
               case 7:
                  i += 2;
                  break;
               case 10:
                  linesHeight += offset + lineHeight;
                  lineHeight = glyph.height;
                  break;
               case 11:
                  lineHeight = glyph.height;
                  extraHeight += text[i + 1] & 0xff;
                  i += 2;
                  break;
               case 12:
                  glyph = textRenderer.font.getGlyph(text[i + 1] & 0xff);
                  lineHeight = lineHeight > glyph.height ? lineHeight : glyph.height;
                  i += 2;
                  break;
               default:
                  break;
               }
            }
            textHeight = extraHeight + linesHeight + lineHeight;
         } else {
            textHeight = 0;
         }
         rect.x = 0;
         rect.width = screenWidth;
         rect.height = charWidth + textHeight;
         rect.y = 0;
      }

      return rect;
   }

   /** Same as clearBytes. */
   public static void fillBlank(byte[] array) { clearBytes(array); }

   /** Same as swapCells. */
   public static void swap(int[] cells, int indexA, int indexB) { swapCells(cells, indexA, indexB); }

   public static void clearBytes(byte[] array) {
      if (array != null && array.length > 0) {
         for(int i = 0; i < array.length; ++i) {
            array[i] = 0;
         }

      }
   }

   public static void swapCells(int[] cells, int indexA, int indexB) {
      if (cells != null && indexA <= cells.length && indexB <= cells.length && indexA != indexB && indexA + indexB > 0) {
         int temp = cells[indexA];
         cells[indexA] = cells[indexB];
         cells[indexB] = temp;
      }
   }

   public static void copyBytes(byte[] target, byte[] source, int offset) {
      if (target != null && source != null && target.length >= source.length && offset + source.length <= target.length) {
         for(int i = 0; i < source.length; ++i) {
            target[offset + i] = source[i];
         }

      }
   }

   /** Same as setupTextStyle. */
   public static void resetRenderer(TextRenderer renderer) { setupTextStyle(renderer); }

   /** Same as setupTextStyle. */
   public static void resetText(TextRenderer renderer) { setupTextStyle(renderer); }

   /** Same as setupPanelStyle. */
   public static void resetRenderer(PanelRenderer panel) { setupPanelStyle(panel); }

   /** Same as setupPanelStyle. */
   public static void resetPanel(PanelRenderer panel) { setupPanelStyle(panel); }

   /** Same as setupTextStyle. */
   public static void clearPanel(TextRenderer renderer) { setupTextStyle(renderer); }

   /** Same as setupTextStyle. */
   public static void clearScreen(TextRenderer renderer) { setupTextStyle(renderer); }

   /** Draws the header image at the top of the screen; the renderer's text area starts under it. */
   public static void drawHeader(TextRenderer renderer, SizedImage image) {
      ScreenPainter.drawSprite(image, 0, 0, 0, 0, image.width, image.height, 0);
      renderer.copyStyle(textStyle);
      textStyle.area.y = image.height;
      renderer.setStyle(textStyle);
   }

   /** Same as setupPanelStyle. */
   public static void clearPanel(PanelRenderer panel) { setupPanelStyle(panel); }

   public static void setupTextStyle(TextRenderer renderer) {
      if (renderer != null && textStyle != null) {
         renderer.copyStyle(textStyle);
         textStyle.charSpacing = 1;
         textStyle.padding = 2;
         textStyle.backgroundColor = 0;
         textStyle.color = -16777216;
         textStyle.fontId = 0;
         textStyle.area.copyFrom(rect);
         renderer.setStyle(textStyle);
      }
   }

   public static void setupPanelStyle(PanelRenderer panel) {
      if (panel != null && theme != null) {
         setupTextStyle(panel.textRenderer);
         panel.reset();
         panel.copyTheme(theme);
         theme.colorA = -77;
         theme.colorB = -76;
         theme.colorC = -79;
         theme.colorD = -78;
         theme.outlined = false;
         theme.shadowed = false;
         theme.highlightColor = -65536;
         theme.shadowColor = -1;
         theme.borderWidth = 4;
         theme.lineHeight = textRenderer.getLineWidth() + 1;
         theme.padding = 8;
         panel.draw(theme);
      }
   }

   /** Same as setHitArea. */
   public final void setViewport(int x, int y) { setHitArea(x, y); }

   public final void setHitArea(int x, int y) {
      hitArea = new Rect();
      hitArea.x = x;
      hitArea.y = y;
      hitArea.width = 1;
      hitArea.height = textRenderer.getLineWidth();
   }

   /** Same as drawRect (it sets the text area). */
   public static void setClip(TextRenderer renderer, Rect rect) { drawRect(renderer, rect); }

   public static void drawRect(TextRenderer renderer, Rect rect) {
      if (renderer != null) {
         renderer.copyStyle(textStyle);
         textStyle.area.copyFrom(rect);
         renderer.setStyle(textStyle);
      }

   }

   /** Same as setTextColor. */
   public static void setTextMode(TextRenderer renderer, int contentX) { setTextColor(renderer, contentX); }

   /** Same as setTextColor. */
   public static void selectFont(TextRenderer renderer, int contentX) { setTextColor(renderer, contentX); }

   /** Same as drawRect. */
   public static void setBounds(TextRenderer renderer, Rect rect) { drawRect(renderer, rect); }

   /** Same as setTextColor (it sets the font id). */
   public static void setFontStyle(TextRenderer renderer, int contentX) { setTextColor(renderer, contentX); }

   /** Same as setTextColor (it sets the font id). */
   public static void setPanelStyle(TextRenderer renderer, int contentX) { setTextColor(renderer, contentX); }

   public static void setTextColor(TextRenderer renderer, int contentX) {
      if (renderer != null) {
         renderer.copyStyle(textStyle);
         textStyle.fontId = contentX;
         renderer.setStyle(textStyle);
      }

   }

   /** Same as drawText (font and colour). */
   public static void setTextColor(TextRenderer renderer, int contentX, int contentY) { drawText(renderer, contentX, contentY); }

   public static void drawText(TextRenderer renderer, int contentX, int contentY) {
      if (renderer != null) {
         int adjustedY = adjustOffset(contentX, contentY);
         renderer.copyStyle(textStyle);
         textStyle.fontId = adjustedY;
         textStyle.color = contentY;
         renderer.setStyle(textStyle);
      }

   }

   /** Same as drawRect (it sets the text area). */
   public static void setupCenteredText(TextRenderer renderer, Rect rect) { drawRect(renderer, rect); }

   /** Sets the text area to rect, moved down by offset. */
   public static void attachPanel(TextRenderer renderer, Rect rect, int offset) {
      if (renderer != null) {
         renderer.copyStyle(textStyle);
         textStyle.area.copyFrom(rect);
         textStyle.area.y += offset;
         renderer.setStyle(textStyle);
      }
   }

   public static void setupCenteredText(TextRenderer renderer) {
      if (renderer != null) {
         int adjustedLeft = adjustOffset(2, -1);
         renderer.copyStyle(textStyle);
         textStyle.fontId = adjustedLeft;
         textStyle.color = -1;
         textStyle.padding = 2;
         renderer.setStyle(textStyle);
      }

   }

   /** Same as setTextAlign (it sets the colour). */
   public static void setFontColor(TextRenderer renderer, int align) { setTextAlign(renderer, align); }

   public static void setTextAlign(TextRenderer renderer, int align) {
      if (renderer != null) {
         renderer.copyStyle(textStyle);
         textStyle.color = align;
         renderer.setStyle(textStyle);
      }

   }

   public static int getRunRate() {
      return messageBar.visible ? messageBar.position.height : 0;
   }

   public static int getBallSpriteWidth() {
      return ballSprite.height;
   }

   /** Same as getBallSpriteWidth. */
   public static int commandBarHeight() { return getBallSpriteWidth(); }

   /** Same as getBallSpriteWidth. */
   public static int bottomBarHeight() { return getBallSpriteWidth(); }

   /** Same as getBallSpriteWidth. */
   public static int softKeyHeight() { return getBallSpriteWidth(); }

   /** Same as getBallSpriteWidth. */
   public static int getFooterHeight() { return getBallSpriteWidth(); }

   /** Same as drawPlayerNames. */
   public static void drawFrame(int aIndex, int bIndex) { drawPlayerNames(aIndex, bIndex); }

   /** Same as drawPlayerNames. */
   public static void setSoftKeys(int aIndex, int bIndex) { drawPlayerNames(aIndex, bIndex); }

   /** Same as drawPlayerNames. */
   public static void showPanel(int aIndex, int bIndex) { drawPlayerNames(aIndex, bIndex); }

   /** Same as drawPlayerNames. */
   public static void drawOverlay(int aIndex, int bIndex) { drawPlayerNames(aIndex, bIndex); }

   /** Same as drawPlayerNames. */
   public static void setCommands(int aIndex, int bIndex) { drawPlayerNames(aIndex, bIndex); }

   public static void drawPlayerNames(int aIndex, int bIndex) {
      drawRect(textRenderer, rect);
      drawText(textRenderer, 4, -1);
      int barHeight = ballSprite.height;
      Rect leftRect = new Rect();
      Rect rightRect = new Rect();
      int textY = screenHeight;
      int lineWidth = textRenderer.getLineWidth();
      textY -= barHeight + lineWidth >> 1;
      if (aIndex != -1 && labelsA[aIndex] != null) {
         int top = screenHeight - barHeight;
         int boxWidth = 4;
         boxWidth += textRenderer.measureWidthRange(labelsA[aIndex].getBytes(), 0, labelsA[aIndex].length());
         leftRect.height = barHeight;
         leftRect.setBounds(0, top, boxWidth, barHeight);
         screen.fillRect(leftRect, -5210879, true);
         ScreenPainter.drawSprite(ballSprite, leftRect.x + leftRect.width, screenHeight - ballSprite.height, 0, 0, ballSprite.width, ballSprite.height, 0);
         textRenderer.draw(4, textY, labelsA[aIndex].getBytes(), 8);
      }

      if (bIndex != -1 && labelsA[bIndex] != null) {
         int left = screenWidth - textRenderer.measureWidthRange(labelsA[bIndex].getBytes(), 0, labelsA[bIndex].length());
         int top = screenHeight - barHeight;
         int boxWidth = 4;
         boxWidth += textRenderer.measureWidthRange(labelsA[bIndex].getBytes(), 0, labelsA[bIndex].length());
         leftRect.height = barHeight;
         rightRect.setBounds(left - 4, top, boxWidth, barHeight);
         screen.fillRect(rightRect, -5210879, true);
         ScreenPainter.drawSprite(ballSprite, left - ballSprite.width - 4, screenHeight - ballSprite.height, 0, 0, ballSprite.width, ballSprite.height, 2);
         textRenderer.draw(-4, textY, labelsA[bIndex].getBytes(), 16);
      }

   }

   /** Same as loadSprites. */
   public static void setLayout(int contentX) { loadSprites(contentX); }

   /** Same as loadSprites. */
   public static void setSoftKeys(int contentX) { loadSprites(contentX); }

   /** Same as loadSprites. */
   public static void prepareImages(int contentX) { loadSprites(contentX); }

   public static void loadSprites(int contentX) {
      clearSprites();
      switch(contentX) {
      case 0:
         if (leftSprite == null) {
            leftSprite = new SizedImage();
            leftSprite.load(30722);
         }

         if (rightSprite == null) {
            rightSprite = new SizedImage();
            rightSprite.load(30720);
         }
         break;
      case 1:
         if (leftSprite == null) {
            leftSprite = new SizedImage();
            leftSprite.load(34818);
         }

         if (rightSprite == null) {
            rightSprite = new SizedImage();
            rightSprite.load(34816);
         }
         break;
      case 2:
         if (leftSprite == null) {
            leftSprite = new SizedImage();
            leftSprite.load(34819);
         }

         if (rightSprite == null) {
            rightSprite = new SizedImage();
            rightSprite.load(34817);
         }
         break;
      default:
         break;
      }
      battingIcon = leftSprite;
      bowlingIcon = rightSprite;
      firstTeamIcon = rightSprite;
      secondTeamIcon = leftSprite;
      ResourceLoader.clearCache();
   }

   /** Same as ResourceLoader.clearCache. */
   public static void clearCache() { ResourceLoader.clearCache(); }

   public static void clearSprites() {
      if (leftSprite != null) {
         leftSprite.reset();
         leftSprite = null;
      }

      if (rightSprite != null) {
         rightSprite.reset();
         rightSprite = null;
      }
      battingIcon = leftSprite;
      bowlingIcon = rightSprite;
      firstTeamIcon = rightSprite;
      secondTeamIcon = leftSprite;

   }

   /** Same as drawScoreboard. */
   public static void prepareFrame() { drawScoreboard(); }

   public static void drawScoreboard() {
      if (paused) {
         int runsRequired = GameScreen.game2.playerControl.countBalls() + 1 - GameScreen.game2.playerControl.getScore();
         String runsLine = "RUNS REQUIRED: " + runsRequired;
         int ballsRemaining = GameScreen.game2.playerControl.ballsPerOver * (overs - GameScreen.game2.playerControl.overs - 1) + GameScreen.game2.playerControl.ballsPerOver - GameScreen.game2.playerControl.strikes;
         String ballsLine = "BALLS REMAINING: " + ballsRemaining;
         int wicketsInHand = 10 - GameScreen.game2.playerControl.wickets;
         String wicketsLine = "WICKETS IN HAND: " + wicketsInHand;
         int score = MatchCanvas.game2.innings.getScore();
         int ballsBowled = GameScreen.game2.playerControl.overs * GameScreen.game2.playerControl.ballsPerOver + GameScreen.game2.playerControl.strikes;
         int currentWhole = 0;
         int currentFraction = 0;
         if (ballsBowled > 0) {
            // Rate is kept as hundredths to print two decimal places
            int currentRate = score * 100 * MatchCanvas.game2.innings.ballsPerOver / ballsBowled;
            currentWhole = currentRate / 100;
            currentFraction = currentRate % 100;
         }

         String currentLine = "CURRENT RUN RATE: " + currentWhole + "." + (currentFraction >= 0 && currentFraction < 10 ? "0" : "") + currentFraction;
         int requiredWhole = 0;
         int requiredFraction = 0;
         if (ballsRemaining > 0) {
            int requiredRate = runsRequired * 100 * MatchCanvas.game2.innings.ballsPerOver / ballsRemaining;
            requiredWhole = requiredRate / 100;
            requiredFraction = requiredRate % 100;
         }

         String requiredLine = "REQUIRED RUN RATE: " + requiredWhole + "." + (requiredFraction >= 0 && requiredFraction < 10 ? "0" : "") + requiredFraction;
         String title = "TO WIN";
         String[] lines = new String[]{runsLine, ballsLine, wicketsLine, currentLine, requiredLine};
         int panelHeight = textRenderer.getCharWidth(ListMenu.theme) * lines.length + 2 * (lines.length + 1);
         int headerY = MatchCanvas.statusBar.y - panelHeight - ListMenu.headerImage.height - (textRenderer.getCharWidth(ListMenu.theme) >> 1) + 3;
         ScreenPainter.drawSprite(ListMenu.headerImage, 0, headerY, 0, 0, ListMenu.headerImage.width, ListMenu.headerImage.height, 0);
         drawText(textRenderer, ListMenu.density, -1);
         textRenderer.draw(ListMenu.subtitleX, headerY + ListMenu.headerImage.height - textRenderer.getCharWidth(ListMenu.density) - 1, title.getBytes(), 8);
         screen.fillArea(0, headerY + ListMenu.headerImage.height, screenWidth, panelHeight, -1709845, true);
         drawText(textRenderer, ListMenu.theme, -16777216);
         int rowStep = 2 + textRenderer.getCharWidth(ListMenu.theme);

         for(int i = 0; i < lines.length; ++i) {
            int rowY = headerY + ListMenu.headerImage.height + 2 + rowStep * i;
            textRenderer.draw(5, rowY, lines[i].getBytes(), 8);
         }
      }

   }

   // Reads lines up to the '#' terminator; '~' stands for a line break inside an entry
   public static void loadStrings(int sceneId, String[] output) {
      int index = 0;
      byte[] data = ResourceLoader.loadBytes(sceneId);
      ByteArrayInputStream stream = new ByteArrayInputStream(data);
      char ch = (char)stream.read();

      while(ch != '#') {
         output[index] = "";

         while(ch != '\n' && ch != '\r') {
            if (ch == '~') {
               String current = output[index];
               output[index] = new StringBuffer(String.valueOf(current)).append('\n').toString();
            } else {
               String current = output[index];
               output[index] = new StringBuffer(String.valueOf(current)).append(ch).toString();
            }

            ch = (char)stream.read();
         }

         ch = (char)stream.read();
         if (ch == '\n' || ch == '\r') {
            ch = (char)stream.read();
         }

         ++index;
      }

   }

   // Parses rows of five comma-separated numbers up to the '$' terminator; only the given row (or all for -1) is filled
   public static int[][] loadGrid(int rowIndex) {
      int commaCount = 0;
      int row = 0;
      StringBuffer token = new StringBuffer();
      byte[] data = ResourceLoader.loadBytes(39936);
      ByteArrayInputStream stream = new ByteArrayInputStream(data);

      char ch;
      while((ch = (char)stream.read()) != '$') {
         if (ch == ',') {
            ++commaCount;
         }
      }

      int[][] grid = new int[commaCount / 5][5];
      byte[] gridData = ResourceLoader.loadBytes(39936);
      stream = new ByteArrayInputStream(gridData);
      int column = 0;

      for(ch = (char)stream.read(); ch != '$'; ch = (char)stream.read()) {
         if (ch == ',') {
            grid[row][column] = BaseCanvas.parseInt(token.toString().trim());
            token.delete(0, token.length());
            ++column;
            if (column == 5) {
               column = 0;
               ++row;
            }
         } else if (rowIndex == row || rowIndex == -1) {
            token.append(ch);
         }
      }

      return grid;
   }

   public static int countLines(int sceneId) {
      int count = 0;
      byte[] data = ResourceLoader.loadBytes(sceneId);
      ByteArrayInputStream stream = new ByteArrayInputStream(data);

      char ch;
      while((ch = (char)stream.read()) != '#') {
         if (ch == '\n' || ch == '~') {
            ++count;
         }
      }

      return count;
   }

   public static String bytesToString(byte[] byteArray) {
      String result = "";

      for(int i = 0; i < byteArray.length; ++i) {
         result = new StringBuffer(String.valueOf(result)).append((char)byteArray[i]).toString();
      }

      return result;
   }

   public static byte[] loadResource(int id) {
      return ResourceLoader.loadBytes(id);
   }

   public static void collectGarbage() {
      System.gc();
   }

   public static void appendInt(StringBuffer buffer, int value) {
      buffer.append(value);
   }

   private static int adjustOffset(int contentX, int contentY) {
      if (contentY != -1) {
         contentX += 4;
      }

      return contentX;
   }
}
