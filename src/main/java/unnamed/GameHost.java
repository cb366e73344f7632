/*
 * Holds the game's shared drawing and match state in statics and builds it once in initialize():
 * the screen painter, one TextRenderer and one PanelRenderer over the whole-screen rect, the
 * eleven FontSet fonts, the soft-key image and the message bar. The text helpers all work on the
 * single shared textStyle in three steps: copy the renderer's current style into it, change one or
 * two fields, then set it back on the renderer. Other helpers give random numbers, measure text
 * made of inline control codes, parse text resources ended by '#' or '$', and draw a paused "to
 * win" panel from GameScreen.engine.innings.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class GameHost {
   /**
    * Drawing target of the current frame.
    */
   public static Graphics graphics;
   public static ScreenPainter screen;
   public static FrameTimer frameTimer;
   public SoundController sound;
   public static TextRenderer textRenderer;
   /**
    * Scratch style shared by every text helper below; each helper refills it from the renderer
    * before changing it, so one call never sees another's changes.
    */
   public static Style textStyle;
   public static PanelRenderer panelRenderer;
   /**
    * Scratch theme for setupPanelStyle, which uses it the same way textStyle is used.
    */
   public static Theme theme;
   public InputState inputState;
   /**
    * drawScoreboard draws only while this is true.
    */
   public static boolean paused;
   public static MatchScreen scoreboard;
   public static LinkChain schedule;
   public static int stage;
   public static SizedImage leftSprite;
   public static SizedImage rightSprite;
   public static SizedImage softKeyImage;
   public String playerName;
   public String teamName;
   public static int loadingStep = -1;
   public static boolean cheatsEnabled = false;
   public static int screenWidth = 240;
   public static int screenHeight = 400;
   public static int[] battingOrder;
   public static int playerTeam;
   public static int opponentTeam;
   /**
    * Total overs of the innings; drawScoreboard counts the balls remaining against it.
    * initialize() sets it to 5.
    */
   public static int overs;
   public static int teamA;
   public static int teamB;
   public static int oversLeft;
   public static int challengeTarget;
   public static int overLimit;
   public static int oversPlayed;
   public static int leftTeam;
   public static int leftIndex;
   public static int rightTeam;
   public static int rightIndex;
   public static int leftValue;
   public static int leftLast;
   public static int rightValue;
   public static int rightLast;
   public static int frameCounter;
   public static int soundLabel;
   public static int switchLabel;
   public static int displayLabel;
   public static int speedLabel;
   /**
    * The whole screen (0, 0, screenWidth, screenHeight); it is copied into the text bounds by
    * setupTextStyle and drawSoftKeys.
    */
   public static Rect rect;
   /**
    * Created in initialize(), so randomBetween and randomBelow need initialize() to have run
    * first.
    */
   private static Random random;
   public static SaveManager saveManager;
   /**
    * Soft-key captions; drawSoftKeys looks up both of its indices in this array.
    */
   public static String[] labelsA;
   public static String[] labelsB;
   public static String[] aboutText;
   public static String[] helpText;
   public static int savedSelection;
   public static int gameMode;
   public static int pendingIndex;
   public boolean resumeSaved;
   public static boolean waiting;
   public static boolean finished;
   public static Controller teamData;
   /** The canvas the game draws on (CricketCanvas). */
   public static CricketCanvas view;
   /**
    * Bar at the bottom of the screen, as tall as softKeyImage; messageBarHeight reports its height
    * only while it is visible.
    */
   public static AnimationPlayer messageBar;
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
   /** The field the fielders stand in (DeliveryPicker.setPitchLayout); the one set is CricketGame.fieldSetting. */
   public static int levelIndex;
   /** The field setting (CricketGame.fieldSetting) when the match was saved. */
   public static int savedFieldSetting;
   /** Put back into the match options (Game) on resume. */
   public static int savedOvers, savedWickets, savedDifficulty = 1, savedPitchType, savedWeather, savedVenue, savedUmpire, savedBallType;
   private Rect hitArea;

   public GameHost() {
      // The screen size is static, so each new GameHost sets it again for all code that reads it.
      this.screenWidth = 240;
      this.screenHeight = 400;
   }

   /**
    * Order matters: rect must be set before the renderers are built from it, textStyle and theme
    * must exist before setupTextStyle and setupPanelStyle (both do nothing on null), the fonts
    * must be loaded before anything measures a line, and softKeyImage must be loaded before its
    * height places the message bar.
    */
   public final void initialize() {
      screen = new ScreenPainter(this.screenWidth, this.screenHeight);
      frameTimer = new FrameTimer();
      view = CricketCanvas.getInstance();
      this.battingOrder = new int[16];
      this.rect = new Rect();
      this.rect.set(0, 0, this.screenWidth, this.screenHeight);
      this.inputState = null;
      this.inputState = new InputState();
      this.teamData = new Controller(this);
      this.messageBar = new AnimationPlayer();
      this.sound = new SoundController();
      this.textRenderer = new TextRenderer(this.rect);
      textStyle = new Style();
      this.panelRenderer = new PanelRenderer(this.rect);
      theme = new Theme();
      this.random = new Random();
      this.schedule = new LinkChain();
      this.scoreboard = new MatchScreen();
      this.softKeyImage = new SizedImage();
      this.softKeyImage.load(24576);
      // The loader's cache is cleared after each group of loads here and in loadSprites.
      ResourceLoader.clearCache();
      FontSet font = FontSet.getInstance();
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
      this.messageBar.setPosition(this.screenHeight - this.softKeyImage.height, this.screenWidth, this.softKeyImage.height);
      this.messageBar.color = -16777216;
      this.messageBar.fontId = 3;
   }

   /**
    * Gives team 0 or 1 for a side in a given innings, or -1 for any other innings. In innings 1
    * and 3, side 0 gives 1 and any other side gives 0; in innings 2, side 1 gives 1 and any other
    * side gives 0. Example: resolveTeam(3, 0) is 1 and resolveTeam(2, 0) is 0.
    */
   public static int resolveTeam(int inningsIndex, int side) {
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

   /**
    * Only a gap on some axis separates two rects, and the comparisons are strict, so rects whose
    * edges touch count as intersecting. Example: first.x 0, width 10 and second.x 10 give 10 < 10
    * false on both tests of that axis, so the result is true.
    */
   public static boolean intersects(Rect first, Rect second) {
      return second.x + second.width < first.x || second.y + second.height < first.y || first.x + first.width < second.x || first.y + first.height < second.y ? false : true;
   }

   /**
    * Both ends are included, and reversed bounds are swapped first. Example: (5, 3) becomes min 3,
    * max 5, so the value is abs(nextInt) % 3 + 3, which is 3, 4 or 5.
    */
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

   /**
    * Gives 0 to bound - 1; a zero bound throws ArithmeticException from the modulo.
    */
   public static int randomBelow(int bound) {
      return Math.abs(random.nextInt()) % bound;
   }

   /**
    * The result is always screenWidth wide, and its height is the line height of fontId plus the
    * measured text height. Null or empty text returns the Rect as newly constructed.
    */
   public static Rect measureText(byte[] text, byte fontId, int offset) {
      Rect rect = new Rect();
      if (text != null && text.length != 0) {
         int fontHeight = textRenderer.getLineHeight(fontId);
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
               // Codes 1 and 2 carry five bytes of arguments, which are skipped.
               case 1:
               case 2:
                  i += 5;
                  break;
               // Code 7 carries two bytes of arguments.
               case 7:
                  i += 2;
                  break;
               // A line break adds the finished line plus offset to the total, and the next line
               // starts at the height of the current font. Example: "A\nB" with a 12-pixel font
               // and offset 2 gives linesHeight 14 and a last line of 12, so textHeight is 26.
               case 10:
                  linesHeight += offset + lineHeight;
                  lineHeight = glyph.height;
                  break;
               // Code 11 adds its next byte as extra vertical space and resets the line height to
               // the current font.
               case 11:
                  lineHeight = glyph.height;
                  extraHeight += text[i + 1] & 0xff;
                  i += 2;
                  break;
               // Code 12 switches to the font named by its next byte for the rest of the text, and
               // the line grows to the taller of the two fonts.
               case 12:
                  glyph = textRenderer.font.getGlyph(text[i + 1] & 0xff);
                  lineHeight = lineHeight > glyph.height ? lineHeight : glyph.height;
                  i += 2;
                  break;
               default:
                  break;
               }
            }
            // The last line has no break after it, so its height is added here.
            textHeight = extraHeight + linesHeight + lineHeight;
         } else {
            textHeight = 0;
         }
         rect.x = 0;
         rect.width = screenWidth;
         rect.height = fontHeight + textHeight;
         rect.y = 0;
      }

      return rect;
   }

   /**
    * Zeroes the array in place; null or empty arrays are left as they are.
    */
   public static void clearBytes(byte[] array) {
      if (array != null && array.length > 0) {
         for(int i = 0; i < array.length; ++i) {
            array[i] = 0;
         }

      }
   }

   /**
    * The swap is skipped when cells is null, when an index exceeds cells.length, when the indices
    * are equal, or when their sum is not positive.
    */
   public static void swapCells(int[] cells, int indexA, int indexB) {
      if (cells != null && indexA <= cells.length && indexB <= cells.length && indexA != indexB && indexA + indexB > 0) {
         int temp = cells[indexA];
         cells[indexA] = cells[indexB];
         cells[indexB] = temp;
      }
   }

   /**
    * Copies all of source into target from offset, or nothing at all when it doesn't fit. Example:
    * with a 10-byte target and a 4-byte source, offset 6 fills bytes 6 to 9 and offset 7 copies
    * nothing.
    */
   public static void copyBytes(byte[] target, byte[] source, int offset) {
      if (target != null && source != null && target.length >= source.length && offset + source.length <= target.length) {
         for(int i = 0; i < source.length; ++i) {
            target[offset + i] = source[i];
         }

      }
   }

   /** Draws the header image at the top of the screen; the renderer's text area starts under it. */
   public static void drawHeader(TextRenderer renderer, SizedImage image) {
      ScreenPainter.drawSprite(image, 0, 0, 0, 0, image.width, image.height, 0);
      renderer.copyStyle(textStyle);
      textStyle.bounds.y = image.height;
      renderer.setStyle(textStyle);
   }

   /**
    * Gives the renderer the default text look (font 0, spacing 1, padding 2) with bounds of the
    * whole screen. It keeps any style field not set here.
    */
   public static void setupTextStyle(TextRenderer renderer) {
      if (renderer != null && textStyle != null) {
         renderer.copyStyle(textStyle);
         textStyle.charSpacing = 1;
         textStyle.padding = 2;
         textStyle.backgroundColor = 0;
         textStyle.color = -16777216;
         textStyle.fontId = 0;
         textStyle.bounds.copyFrom(rect);
         renderer.setStyle(textStyle);
      }
   }

   /**
    * Sets up the panel's own text renderer first, then its theme. The theme's row height is taken
    * from the global textRenderer's current font plus one pixel, not from the panel's renderer.
    */
   public static void setupPanelStyle(PanelRenderer panel) {
      if (panel != null && theme != null) {
         setupTextStyle(panel.textRenderer);
         panel.reset();
         panel.copyTheme(theme);
         theme.upArrow = -77;
         theme.downArrow = -76;
         theme.upArrowEnd = -79;
         theme.downArrowEnd = -78;
         theme.outlined = false;
         theme.shadowed = false;
         theme.highlightColor = -65536;
         theme.shadowColor = -1;
         theme.borderWidth = 4;
         theme.lineHeight = textRenderer.getLineHeight() + 1;
         theme.padding = 8;
         panel.setTheme(theme);
      }
   }

   /**
    * Builds a new rect each call: one pixel wide and one line of the current font tall, at (x, y).
    */
   public final void setHitArea(int x, int y) {
      hitArea = new Rect();
      hitArea.x = x;
      hitArea.y = y;
      hitArea.width = 1;
      hitArea.height = textRenderer.getLineHeight();
   }

   public static void setTextArea(TextRenderer renderer, Rect rect) {
      if (renderer != null) {
         renderer.copyStyle(textStyle);
         textStyle.bounds.copyFrom(rect);
         renderer.setStyle(textStyle);
      }

   }

   public static void selectFont(TextRenderer renderer, int fontId) {
      if (renderer != null) {
         renderer.copyStyle(textStyle);
         textStyle.fontId = fontId;
         renderer.setStyle(textStyle);
      }

   }

   /**
    * The font id goes through fontForColor, so any colour other than -1 selects the id four
    * higher. Example: font 0 with colour -1 stays 0, and with any other colour becomes 4.
    */
   public static void setFontAndColor(TextRenderer renderer, int fontId, int color) {
      if (renderer != null) {
         int font = fontForColor(fontId, color);
         renderer.copyStyle(textStyle);
         textStyle.fontId = font;
         textStyle.color = color;
         renderer.setStyle(textStyle);
      }

   }

   /** Sets the text area to rect, moved down by offset. */
   public static void attachPanel(TextRenderer renderer, Rect rect, int offset) {
      if (renderer != null) {
         renderer.copyStyle(textStyle);
         textStyle.bounds.copyFrom(rect);
         textStyle.bounds.y += offset;
         renderer.setStyle(textStyle);
      }
   }

   /**
    * Colour -1 leaves font 2 unchanged in fontForColor.
    */
   public static void setupCenteredText(TextRenderer renderer) {
      if (renderer != null) {
         int font = fontForColor(2, -1);
         renderer.copyStyle(textStyle);
         textStyle.fontId = font;
         textStyle.color = -1;
         textStyle.padding = 2;
         renderer.setStyle(textStyle);
      }

   }

   public static void setFontColor(TextRenderer renderer, int color) {
      if (renderer != null) {
         renderer.copyStyle(textStyle);
         textStyle.color = color;
         renderer.setStyle(textStyle);
      }

   }

   /**
    * Returns 0 while the bar is hidden, so callers can subtract the result without checking.
    */
   public static int messageBarHeight() {
      return messageBar.visible ? messageBar.position.height : 0;
   }

   public static int softKeyHeight() {
      return softKeyImage.height;
   }

   /**
    * An index of -1 or a null caption leaves that side empty. Both sides use font 4 with colour -1
    * over the whole screen.
    */
   public static void drawSoftKeys(int aIndex, int bIndex) {
      setTextArea(textRenderer, rect);
      setFontAndColor(textRenderer, 4, -1);
      int barHeight = softKeyImage.height;
      Rect leftRect = new Rect();
      Rect rightRect = new Rect();
      int textY = screenHeight;
      int lineHeight = textRenderer.getLineHeight();
      textY -= barHeight + lineHeight >> 1;
      if (aIndex != -1 && labelsA[aIndex] != null) {
         int top = screenHeight - barHeight;
         int boxWidth = 4;
         boxWidth += textRenderer.measureWidthRange(labelsA[aIndex].getBytes(), 0, labelsA[aIndex].length());
         leftRect.height = barHeight;
         // The left box runs from x 0 and is 4 pixels wider than the caption; the soft-key image
         // is drawn right after it.
         leftRect.set(0, top, boxWidth, barHeight);
         screen.fillRect(leftRect, -5210879, true);
         ScreenPainter.drawSprite(softKeyImage, leftRect.x + leftRect.width, screenHeight - softKeyImage.height, 0, 0, softKeyImage.width, softKeyImage.height, 0);
         textRenderer.draw(4, textY, labelsA[aIndex].getBytes(), 8);
      }

      if (bIndex != -1 && labelsA[bIndex] != null) {
         // The right box ends at the screen edge: it starts 4 pixels left of the caption and has
         // the same width plus 4. The image is drawn to its left, and the caption is drawn at x
         // -4.
         int left = screenWidth - textRenderer.measureWidthRange(labelsA[bIndex].getBytes(), 0, labelsA[bIndex].length());
         int top = screenHeight - barHeight;
         int boxWidth = 4;
         boxWidth += textRenderer.measureWidthRange(labelsA[bIndex].getBytes(), 0, labelsA[bIndex].length());
         leftRect.height = barHeight;
         rightRect.set(left - 4, top, boxWidth, barHeight);
         screen.fillRect(rightRect, -5210879, true);
         ScreenPainter.drawSprite(softKeyImage, left - softKeyImage.width - 4, screenHeight - softKeyImage.height, 0, 0, softKeyImage.width, softKeyImage.height, 2);
         textRenderer.draw(-4, textY, labelsA[bIndex].getBytes(), 16);
      }

   }

   /**
    * Drops both sprites first, so the null checks below always load a fresh pair. Sets 0 to 2 each
    * load a left and a right image; any other set leaves both null.
    */
   public static void loadSprites(int spriteSet) {
      clearSprites();
      switch(spriteSet) {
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
      ResourceLoader.clearCache();
   }

   /**
    * Resets each sprite before dropping it; null sprites are skipped.
    */
   public static void clearSprites() {
      if (leftSprite != null) {
         leftSprite.reset();
         leftSprite = null;
      }

      if (rightSprite != null) {
         rightSprite.reset();
         rightSprite = null;
      }

   }

   /**
    * Shows the chase while paused: runs required is the bowling side's runs + 1 - score, and balls
    * remaining is ballsPerOver * (overs - overs bowled) - ballsInOver. Example: 5 overs of 6 balls
    * after 2 overs and 3 balls gives 6 * 2 + 6 - 3 = 15.
    */
   public static void drawScoreboard() {
      if (paused) {
         int runsRequired = GameScreen.engine.innings.bowlingSideRuns() + 1 - GameScreen.engine.innings.getScore();
         String runsLine = "RUNS REQUIRED: " + runsRequired;
         int ballsRemaining = GameScreen.engine.innings.ballsPerOver * (overs - GameScreen.engine.innings.overs - 1) + GameScreen.engine.innings.ballsPerOver - GameScreen.engine.innings.ballsInOver;
         String ballsLine = "BALLS REMAINING: " + ballsRemaining;
         int wicketsInHand = 10 - GameScreen.engine.innings.wickets;
         String wicketsLine = "WICKETS IN HAND: " + wicketsInHand;
         int score = GameScreen.engine.innings.getScore();
         int ballsBowled = GameScreen.engine.innings.overs * GameScreen.engine.innings.ballsPerOver + GameScreen.engine.innings.ballsInOver;
         int currentWhole = 0;
         int currentFraction = 0;
         if (ballsBowled > 0) {
            // Rate is kept as hundredths to print two decimal places
            int currentRate = score * 100 * GameScreen.engine.innings.ballsPerOver / ballsBowled;
            currentWhole = currentRate / 100;
            currentFraction = currentRate % 100;
         }

         String currentLine = "CURRENT RUN RATE: " + currentWhole + "." + (currentFraction >= 0 && currentFraction < 10 ? "0" : "") + currentFraction;
         int requiredWhole = 0;
         int requiredFraction = 0;
         // With no balls left, the required rate stays at 0.00 and no division takes place.
         if (ballsRemaining > 0) {
            int requiredRate = runsRequired * 100 * GameScreen.engine.innings.ballsPerOver / ballsRemaining;
            requiredWhole = requiredRate / 100;
            requiredFraction = requiredRate % 100;
         }

         String requiredLine = "REQUIRED RUN RATE: " + requiredWhole + "." + (requiredFraction >= 0 && requiredFraction < 10 ? "0" : "") + requiredFraction;
         String title = "TO WIN";
         String[] lines = new String[]{runsLine, ballsLine, wicketsLine, currentLine, requiredLine};
         // Uses ListMenu.theme and ListMenu.density as font ids. The panel has a 2-pixel gap above
         // each row and one more below the last row.
         int panelHeight = textRenderer.getLineHeight(ListMenu.theme) * lines.length + 2 * (lines.length + 1);
         // Puts the bottom of the panel half a line plus 3 pixels above... corrected: the panel
         // ends 3 pixels below the point half a line above GameScreen.statusBar.y, and the header
         // image sits directly above the panel.
         int headerY = GameScreen.statusBar.y - panelHeight - ListMenu.headerImage.height - (textRenderer.getLineHeight(ListMenu.theme) >> 1) + 3;
         ScreenPainter.drawSprite(ListMenu.headerImage, 0, headerY, 0, 0, ListMenu.headerImage.width, ListMenu.headerImage.height, 0);
         setFontAndColor(textRenderer, ListMenu.density, -1);
         // The title sits one pixel above the bottom edge of the header image.
         textRenderer.draw(ListMenu.subtitleX, headerY + ListMenu.headerImage.height - textRenderer.getLineHeight(ListMenu.density) - 1, title.getBytes(), 8);
         screen.fillArea(0, headerY + ListMenu.headerImage.height, screenWidth, panelHeight, -1709845, true);
         setFontAndColor(textRenderer, ListMenu.theme, -16777216);
         int rowStep = 2 + textRenderer.getLineHeight(ListMenu.theme);

         for(int i = 0; i < lines.length; ++i) {
            int rowY = headerY + ListMenu.headerImage.height + 2 + rowStep * i;
            textRenderer.draw(5, rowY, lines[i].getBytes(), 8);
         }
      }

   }

   // Reads lines up to the '#' terminator; '~' stands for a line break inside an entry
   public static void loadStrings(int sceneId, String[] output) {
      // Entries fill output from index 0, so output needs a slot for each one. Example:
      // "AB~C\r\nD\n#" gives "AB\nC" and "D".
      int index = 0;
      byte[] data = ResourceLoader.loadBytes(sceneId);
      ByteArrayInputStream stream = new ByteArrayInputStream(data);
      char ch = (char)stream.read();

      // '#' ends the data only at the start of a line; inside a line it is kept as text.
      while(ch != '#') {
         output[index] = "";

         while(ch != '\n' && ch != '\r') {
            if (ch == '~') {
               output[index] = new StringBuffer(String.valueOf(output[index])).append('\n').toString();
            } else {
               output[index] = new StringBuffer(String.valueOf(output[index])).append(ch).toString();
            }

            ch = (char)stream.read();
         }

         // Skips one more break character so that "\r\n" ends a single entry; a further break
         // starts an empty entry.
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
      // The resource is read twice: the first pass counts commas to size the grid, and the second
      // fills it. Every value must end with a comma, because a value followed directly by '$' is
      // never stored.
      byte[] data = ResourceLoader.loadBytes(39936);
      ByteArrayInputStream stream = new ByteArrayInputStream(data);

      char ch;
      while((ch = (char)stream.read()) != '$') {
         if (ch == ',') {
            ++commaCount;
         }
      }

      // Example: "1,2,3,4,5,\n6,7,8,9,10,$" has 10 commas, which makes 2 rows; loadGrid(1) fills
      // row 1 with 6 to 10.
      int[][] grid = new int[commaCount / 5][5];
      byte[] gridData = ResourceLoader.loadBytes(39936);
      stream = new ByteArrayInputStream(gridData);
      int column = 0;

      for(ch = (char)stream.read(); ch != '$'; ch = (char)stream.read()) {
         if (ch == ',') {
            // The token is cleared at every comma, even in rows not being read, so the column and
            // row counts still advance there. Line breaks inside a token are removed by trim.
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

   /**
    * Counts '\n' and '~' before '#', so line ends and in-entry breaks are counted together, and
    * '\r' is not counted. Example: "AB~C\r\nD\n#" gives 3.
    */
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

   /**
    * Only colour -1 keeps the id as given; any other colour adds 4.
    */
   private static int fontForColor(int fontId, int color) {
      if (color != -1) {
         fontId += 4;
      }

      return fontId;
   }
}
