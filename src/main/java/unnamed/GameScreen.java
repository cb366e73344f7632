/*
 * Runs the cricket match screen. The constructor builds shared helpers and empty image and
 * sequence holders. drawFrame loads their resources and picks the state to enter. pause either
 * suspends or releases them. The draw methods paint overlays from the loaded images. The static
 * fields (match, engine, topBanner, backdrop2, statusBar, the icons) are shared with other
 * classes and are replaced each time a screen is built. Call drawFrame before any draw method,
 * because every draw method reads images that only drawFrame loads.
 */
package unnamed;

public final class GameScreen extends BaseScreen
{
	/** The play area as a touch region, and the key that does the same (fire). */
	final TouchPad touchPad = new TouchPad();
	final int targetCell = 8;
	/** Where the fielding view's marker goes, from the ball on the screen (CricketGame.projector). */
	final Point fieldTarget = new Point();

	boolean active;

	public static boolean debugMode;

	private boolean playerSecond = false;

	private static boolean failed;

	private int lastTick;

	private int frameCounter;

	public static boolean fastForward;

	public static boolean slowMotion;

	int primaryLevel;

	int scrollY;

	int lastIndex;

	private byte mode;

	private boolean moved;

	private boolean pendingEvent;

	boolean paused;

	boolean alt;

	private boolean flashing;

	private boolean redrawPending;

	boolean overlayShown;

	/**
	 * Both shorts start at -1, which this class uses as the "nothing recorded yet" value.
	 */
	short headerMode = -1;

	short lastTouchY = -1;

	static Game match;

	/**
	 * Rect for the covering transition: reset places it just past the right edge, slideTransition
	 * moves it left, and renderFrame draws it.
	 */
	private Rect overlayRect;

	/** reset copies GameHost.rect into this rect. */
	private Rect footerRect;

	SizedImage hudBar;

	SizedImage hudOverlay;

	private SizedImage buttonImage;

	/** The stadium top backdrop. */
	public static SizedImage topBanner;

	SizedImage arrows;

	static SizedImage frameImage;

	private SizedImage overlay;

	/**
	 * Starts at -1, so drawMenu draws no header strip. Value 1 or 0 picks a header strip, and 3
	 * switches drawMenu to the stacked tournament rows.
	 */
	private int sideChoice = -1;

	private boolean tieBreak;

	private SizedImage imgPanel;

	private SizedImage panelA;

	private SizedImage panelB;

	private SizedImage panelC;

	private SizedImage panelD;

	private SizedImage panelE;

	private int aiLevel = -1;

	private int aiRange = -1;

	boolean highlighted = false;

	private boolean needsRedraw = false;

	public static SizedImage backdrop2;

	SizedImage footer;

	SizedImage pivot;

	private SizedImage imgOverlay;

	private SizedImage iconSheet;

	int[] tutorialKeys;

	int rowCursor;

	int highlightCell;

	int colCount;

	int counter;

	TrajectorySim trajectory;

	TrailRenderer trail;

	private Point startPoint;

	private Point endPoint;

	private Point anchorPoint;

	private byte[] buffer;

	private byte[] payload;

	static Rect statusBar;

	private Point markerPoint;

	private int payloadWidth;

	private long idleTime;

	private long elapsedTime;

	private Rect statusBox;

	long startTime;

	private Point dragPoint;

	private Sequencer gridA;

	Sequencer board;

	private static int phase = 1;

	int spacing = 2;

	int columnCount = 3;

	int marginLeft = 4;

	int maxItems = 5;

	boolean cheatUsed = false;

	Sequencer fieldMarker;

	Sequencer reactions;

	private Sequencer dragImage;

	Sequencer celebration;

	private Point position;

	private int dragState;

	int frameCount;

	private Point aimPoint;

	Point velocityPoint;

	Sequencer meters;

	Point tweenPoint;

	public static int score;

	private int aimAngle;

	private int shotPower;

	public static int lastMode;

	int lastStage;

	int inningsIndex;

	public static int currentMenu;

	int menuCursor;

	Settings settings;

	int modeTimer;

	boolean showStats;

	private boolean locked;

	boolean hasExtra;

	private boolean clamped;

	public static boolean introSkipped;

	Rect panelRect;

	private boolean waiting;

    public ScoreboardScreen scoreBoard;

	/**
	 * Starts true. When drawFrame finds it false, it sets it back to true and unlocks the current
	 * stats record, so each unlock happens once per clear.
	 */
	public static boolean animating = true;

	long idleTicks;

	private static SizedImage upIcon;
	private static SizedImage downIcon;
	private static SizedImage leftIcon;
	private static SizedImage rightIcon;
	private static SizedImage fireIcon;
	private static SizedImage pressedIcon;

	private String[] stadiumNames =
	{ "Feroz Shah", "Wankhede", "Eden Gardens", "S Mansingh", "Sardar Patel" };

	private String[] teamNames =
	{ "S Mansingh", "Chidambaram", "Sardar Patel", "Wankhede", "Feroz Shah", "DY Patil",
			"Chinnaswamy" };

	private String[] venueNames =
	{ "Wankhede", "Feroz Shah" };

	private int titleLabelOffset = 0;

	private InputQueue input;

	/**
	 * Used by drawCountdown as the x of the sliding strip. It starts at the right screen edge and
	 * moves left by slideStep on each call.
	 */
	private int stripX = GameHost.screenWidth;

	private int animFrame;

	private int slideStep;

	/**
	 * Set by drawCountdown once the strip reaches the left edge. Because drawCountdown tests it
	 * first, the slide then stops for good until something else clears it.
	 */
	public static boolean busy = false;

	private int headWidth;

	private int cellWidth;

	private SizedImage imgCursor;

	private int rowsTop;

	private int footerTop;

	private int leftX;

	private int xOffset;

	private int gapHeight;

	private int rowCount;

	private int itemCount;

	int keyIndex;

	private int columnIndex;

	private int statusX;

	private static boolean retryPending = false;

	public static int difficulty = 1;

	private static boolean hasSelection = false;

	private static int lastKeyCode = -1;

	private static int buttonSize = 50;

	private static int buttonHeight = 57;

	/**
	 * Static initialisers run in textual order, so buttonHeight must be declared above this line.
	 * With a screen height of 320 and a panel height of 40, the buttons start at 320 - (40 + 57 +
	 * 25) = 198.
	 */
	private static int buttonsTop = GameHost.screenHeight
			- (GameHost.softKeyImage.height + GameScreen.buttonHeight + 25);

	/**
	 * Subtraction binds tighter than the shift, so this is (width - 50) / 2. For a width of 240 it
	 * gives 95.
	 */
	private static int centerButtonX = GameHost.screenWidth - GameScreen.buttonSize >> 1;

	private static int centerButtonY = GameScreen.buttonsTop;

	/**
	 * Steps of 47 and then 44 make each right-hand button overlap its neighbour by 3 and then 6
	 * pixels. For width 240 the right buttons sit at x 142 and 186.
	 */
	private static int rightButtonX = GameScreen.centerButtonX + (GameScreen.buttonSize - 3);

	private static int rightButtonY = GameScreen.buttonsTop;

	private static int farRightButtonX = GameScreen.rightButtonX + GameScreen.buttonSize - 6;

	private static int farRightButtonY = GameScreen.buttonsTop;

	/**
	 * The left buttons step a full 50 pixels. For width 240 they sit at x 45 and -5, so the
	 * far-left button can start off screen on narrow displays.
	 */
	private static int leftButtonX = GameScreen.centerButtonX - GameScreen.buttonSize;

	private static int leftButtonY = GameScreen.buttonsTop;

	private static int farLeftButtonX = GameScreen.leftButtonX - GameScreen.buttonSize;

	private static int farLeftButtonY = GameScreen.buttonsTop;

	private boolean skipPrompt;

	private int dragX;

	private int dragY;

	private int dragDeltaX;

	private int dragDeltaY;

	private int[] randomX;

	private int[] randomY;

	private int[] randomDX;

	private int[] randomDY;

	private int[] randomSpan;

	private static int RANDOM_COUNT = 200;

	private static int maxRandom = 15;

	private static int minOffset = -2;

	private static int maxOffset = 2;

	private static int minSpan = 2;

	private static int maxSpan = 4;

	public GameScreen()
	{
		// keyIndex has not been assigned yet and still holds its default 0, so animFrame starts at
		// 1.
		this.animFrame = this.keyIndex + 1;
		this.slideStep = 15;
		this.headWidth = 58;
		this.cellWidth = 17;
		this.footerTop = 0;
		this.leftX = 10;
		this.xOffset = 44;
		this.keyIndex = 0;
		this.columnIndex = 0;
		this.statusX = 0;
		this.skipPrompt = false;
		this.dragX = 0;
		this.dragY = 0;
		this.dragDeltaX = 0;
		this.dragDeltaY = 0;
		this.input = new InputQueue(this);
		options.loop = true;
		// Must come before the viewport call and the CricketGame construction, which both use
		// game. This throws ClassCastException if the host is not a GameHost.
		game = (GameHost) BaseScreen.host;
		options.interval = 30L;
		// These statics are overwritten by every new screen, so any old references held elsewhere
		// go stale.
		menus = new ListMenu();
		match = new Game();
		this.overlayRect = new Rect();
		this.footerRect = new Rect();
		this.trajectory = new TrajectorySim();
		this.trail = new TrailRenderer(this);
		this.startPoint = new Point();
		this.endPoint = new Point();
		this.anchorPoint = new Point();
		this.offset = new Point();
		this.marker = new Point();
		this.scroller = new Point();
		this.scroller.content = this.trail.shotTrail;
		this.tweenD = new Point();
		this.panelRect = new Rect();
		this.hudBar = new SizedImage();
		this.hudOverlay = new SizedImage();
		this.buttonImage = new SizedImage();
		topBanner = new SizedImage();
		backdrop2 = new SizedImage();
		this.arrows = new SizedImage();
		frameImage = new SizedImage();
		this.imgPanel = new SizedImage();
		this.footer = new SizedImage();
		this.pivot = new SizedImage();
		this.imgOverlay = new SizedImage();
		this.imgCursor = new SizedImage();
		this.iconSheet = new SizedImage();
		this.markerPoint = new Point();
		statusBar = new Rect();
		this.dragPoint = new Point();
		this.gridA = new Sequencer();
		this.board = new Sequencer();
		this.reactions = new Sequencer();
		this.dragImage = new Sequencer();
		this.celebration = new Sequencer();
		this.position = new Point();
		this.overlay = new SizedImage();
		this.fieldMarker = new Sequencer();
		this.aimPoint = new Point();
		this.velocityPoint = new Point();
		this.meters = new Sequencer();
		this.tweenPoint = new Point();
		this.settings = new Settings();
		engine = new CricketGame(this.game);
		this.panelRect.set(36, 40, 173, 77);
		// The viewport height leaves out the status bar, so layout code works in the area below
		// it.
		this.game.setHitArea(GameHost.screenWidth, GameHost.screenHeight - GameHost.softKeyImage.getHeight());
		this.statusBox = new Rect();
		this.paused = false;
		this.scoreBoard = new ScoreboardScreen();
		upIcon = new SizedImage();
		downIcon = new SizedImage();
		leftIcon = new SizedImage();
		rightIcon = new SizedImage();
		fireIcon = new SizedImage();
		pressedIcon = new SizedImage();
		options.buttonCount = 24;
	}

	/**
	 * suspend=true keeps the assets and only suspends the sequencers, so a later drawFrame(true)
	 * can reload just the single frames. suspend=false releases everything.
	 */
	public final void pause(boolean suspend)
	{
		if (suspend)
		{
			// Set before the interruption check. It stays set until drawFrame finishes its full
			// pass, and while set it blocks drawFrame's runState(0) resume.
			CricketCanvas.restoring = true;
		}
		// When interrupted and not suspending, resources are left loaded and only a repaint is
		// requested.
		if ((CricketCanvas.isPaused()) && (!suspend))
		{
			GameHost.view.repaint();
			return;
		}
		// Images are reset on both paths; only the sequencers and assets differ between suspend
		// and release.
		this.hudBar.reset();
		this.hudOverlay.reset();
		this.buttonImage.reset();
		topBanner.reset();
		this.arrows.reset();
		frameImage.reset();
		upIcon.reset();
		downIcon.reset();
		leftIcon.reset();
		rightIcon.reset();
		fireIcon.reset();
		pressedIcon.reset();
		this.overlay.reset();
		this.footer.reset();
		this.imgPanel.reset();
		this.pivot.reset();
		this.imgOverlay.reset();
		this.imgCursor.reset();
		this.iconSheet.reset();
		ResourceLoader.clearCache();
		this.game.sound.silence();
		if (suspend)
		{
			this.dragImage.releaseImages();
			this.fieldMarker.releaseImages();
			this.meters.releaseImages();
			this.gridA.releaseImages();
			this.board.releaseImages();
			this.reactions.releaseImages();
			this.celebration.releaseImages();
		}
		else
		{
			menus.releaseAll();
			this.dragImage.release();
			this.fieldMarker.release();
			this.meters.release();
			this.gridA.release();
			this.board.release();
			this.reactions.release();
			this.celebration.release();
		}
		// Runs last, after audio has stopped and every holder has been reset.
		engine.unload(suspend);
	}

	/**
	 * reload=true reloads only one frame per sequence and keeps the current state. reload=false
	 * also loads the assets and goes on to restore a saved game or start a new one.
	 */
	public final void drawFrame(boolean reload)
	{
		// When interrupted on a fresh load, only the state-resume logic runs. Nothing is loaded,
		// CricketCanvas.restoring is not cleared and the Reader is not resumed.
		if ((CricketCanvas.isPaused()) && (!reload))
		{
			if (lastMode == 0)
			{
				this.slideTransition();
				// A match with flag 2048 enters mode 10, with colCount set to 4 when the player's
				// team is batting and 0 otherwise. Any other match enters mode 1.
				if (engine.innings.hasFlag(2048))
				{
					if (engine.innings.battingTeam == GameHost.playerTeam)
					{
						this.colCount = 4;
					}
					else
					{
						this.colCount = 0;
					}
					this.counter = 0;
					this.setMode(10);
				}
				else
				{
					this.setMode(1);
				}
			}
			// Resumes through runState(0) only when no menu is open, no restore is in progress and
			// buffer is empty. Modes 0 and 10 are skipped.
			if ((currentMenu == -1) && (!CricketCanvas.restoring) && (this.buffer == null))
			{
				switch (lastMode)
				{
					case 0:
					case 10:
					break;

					default:
					this.runState(0, true);
					if (!animating)
					{
						animating = true;
						CricketGame.selection.batters[CricketGame.selection.strikerIndex].active = true;
						this.idleTicks = 0L;
					}
					break;
				}
			}
			GameHost.view.repaint();
			return;
		}
		this.hudBar.load(24577);
		this.hudOverlay.load(24578);
		this.buttonImage.load(27648);
		// Locales 0 and 2 use one font resource; every other locale uses the other.
		if ((GameHost.gameMode == 2) || (GameHost.gameMode == 0))
		{
			topBanner.load(27649);
		}
		else
		{
			topBanner.load(27650);
		}
		this.arrows.load(32768);
		frameImage.load(33792);
		upIcon.load(46085);
		downIcon.load(46080);
		leftIcon.load(46081);
		rightIcon.load(46082);
		fireIcon.load(46084);
		pressedIcon.load(46083);
		this.overlay.load(3075);
		this.pivot.load(17408);
		this.imgOverlay.load(16386);
		this.imgCursor.load(37888);
		this.footer.load(29696);
		this.imgPanel.load(49152);
		this.iconSheet.load(49153);
		// Menus 2, 3, 4, 15 and 16 get layout 1; all others, including -1, get layout 2.
		if ((currentMenu == 2) || (currentMenu == 3) || (currentMenu == 4) || (currentMenu == 15)
				|| (currentMenu == 16))
		{
			GameHost.loadSprites(1);
		}
		else
		{
			GameHost.loadSprites(2);
		}
		if (reload)
		{
			this.gridA.load(14337);
			int offset = 0;
			// Tournament round 0 in game mode 1 shifts the index by 2. For example, playerTeam 1
			// selects opponentFrames[3], so playerTeam must be 0 or 1 there and 0 to 3 otherwise,
			// or the lookup throws.
			if ((GameHost.stage == 0) && (GameHost.gameMode == 1))
			{
				offset = 2;
			}
			int[] opponentFrames = { 4098, 4099, 4100, 4101 };
			int[] frames =
			{ 4102, opponentFrames[(GameHost.playerTeam + offset)] };
			IntHolder frameSet = new IntHolder(frames);
			this.board.load(frameSet);
			this.dragImage.load(44033);
			this.fieldMarker.load(16386);
			this.meters.load(3073);
			this.reactions.load(7169);
			this.celebration.load(31745);
		}
		else
		{
			// A fresh load fills each sequence with two frames, where the resume path loaded only
			// the second.
			this.reactions.load(7168, 7169);
			this.celebration.load(31744, 31745);
			this.gridA.load(14336, 14337);
			int offset = 0;
			if ((GameHost.stage == 0) && (GameHost.gameMode == 1))
			{
				offset = 2;
			}
			int[] opponentFrames = { 4098, 4099, 4100, 4101 };
			int[] frames =
			{ 4102, opponentFrames[(GameHost.playerTeam + offset)] };
			IntHolder frameSet = new IntHolder(frames);
			this.board.load(frameSet);
			// The extra frame is added only on a fresh load, after the two-frame set.
			this.board.readData(4097);
			this.dragImage.load(44032, 44033);
			this.fieldMarker.load(16384, 16386);
			this.meters.load(3072, 3073);
		}
		// Runs after every sequence has been loaded, on both paths.
		engine.load(reload);
		if (!reload)
		{
			// the engine plays with this screen's ball and card from the start, a restored match too; no menu is
			// open until the fresh path below opens its first state, and no mode change is pending
			engine.setup(this.trajectory, match.scorecard);
			currentMenu = -1;
			this.reset();
			this.resetMoveCounter();
			menus.initialize(23, 37);
			this.resetLayout();
			if (GameHost.secondInnings)
			{
				engine.innings.inningsIndex = 1;
			}
			// Restores a saved game. The flag is cleared before the rebuild, so this branch runs
			// once per save.
			if (this.game.resumeSaved)
			{
				ScoreboardScreen.cachedEntries.removeAllElements();
				this.game.resumeSaved = false;
				// the screen at the start of a delivery, as a new match has it after its intro (the score strip's place)
				this.resetSelection();
				engine.innings.reset();
				// the innings slots for the format (four innings in a Test), so the record reads back as it was written
				engine.innings.initSlots();
				// Only game modes 0 and 1 rebuild the match from match.teams; other modes keep
				// the match as reset.
				switch (GameHost.gameMode)
				{
					case 0:
					GameHost.saveManager.restore(match.scorecard, engine.innings);
					break;

					case 1:
					GameHost.saveManager.restoreWithProgress(match.scorecard, engine.innings, GameHost.schedule);
					break;

					default:
					break;
				}
				GameHost.teamData.selectTeam(0, GameHost.playerTeam);
				GameHost.teamData.selectTeam(1, GameHost.opponentTeam);
				// Copies the saved match options into match before the scores are restored from
				// the same saved state.
				match.overs = GameHost.savedOvers;
				match.wickets = GameHost.savedWickets;
				match.difficulty = GameHost.savedDifficulty;
				match.pitchType = GameHost.savedPitchType;
				match.weather = GameHost.savedWeather;
				match.venue = GameHost.savedVenue;
				match.umpire = GameHost.savedUmpire;
				match.ballType = GameHost.savedBallType;
				engine.aiController.setPitchLayout(GameHost.savedFieldSetting);
				CricketGame.fieldSetting = GameHost.savedFieldSetting;
				if (engine.innings.hasFlag(2048))
				{
					if (engine.innings.battingTeam == GameHost.playerTeam)
					{
						this.colCount = 4;
					}
					else
					{
						this.colCount = 0;
					}
					this.counter = 0;
					this.setMode(10);
				}
				else
				{
					this.setMode(1);
					// The player's team batting second in a restored non-2048 match also marks
					// playerSecond and jumps straight to state 1.
					if (engine.innings.bowlingTeam == GameHost.playerTeam)
					{
						this.playerSecond = true;
						this.runState(1, true);
					}
				}
			}
			else
			{
				if (GameHost.gameMode == 1)
				{
					GameHost.opponentTeam = GameHost.schedule.nextOpponent();
					ScoreState next = new ScoreState();
					// Reads the next schedule entry only when one remains. Otherwise next keeps
					// its default values, and the home/away test below runs against those.
					if (GameHost.schedule.cursor < GameHost.schedule.count)
					{
						next.copyFrom(GameHost.schedule.matches[GameHost.schedule.cursor]);
					}
					// If the player's team is in neither slot of the entry, the match is flagged
					// as watch-only.
					if ((next.x != GameHost.playerTeam)
							&& (next.y != GameHost.playerTeam))
					{
						GameHost.watchOnly = true;
					}
					GameHost.teamData.selectTeam(1, GameHost.opponentTeam);
				}
				// the ground behind the entry state, as in the first match (a quit's resetSelection left -1)
				lastMode = 0;
				// Entry states: game mode 2 starts the knockout and goes to 17, mode 0 goes to 15,
				// and any other mode, including tournaments, goes to 32.
				if (GameHost.gameMode == 2)
				{
					MatchState.reset();
					this.runState(17, true);
				}
				else if (GameHost.gameMode == 0)
				{
					this.runState(15, true);
				}
				else
				{
					this.runState(32, true);
				}
			}
		}
		else
		{
			if (lastMode == 0)
			{
				this.slideTransition();
				if (engine.innings.hasFlag(2048))
				{
					if (engine.innings.battingTeam == GameHost.playerTeam)
					{
						this.colCount = 4;
					}
					else
					{
						this.colCount = 0;
					}
					this.counter = 0;
					this.setMode(10);
				}
				else
				{
					this.setMode(1);
				}
			}
			if ((currentMenu == -1) && (!CricketCanvas.restoring) && (this.buffer == null))
			{
				switch (lastMode)
				{
					case 0:
					case 10:
					break;

					default:
					this.runState(0, true);
					if (!animating)
					{
						animating = true;
						CricketGame.selection.batters[CricketGame.selection.strikerIndex].active = true;
						this.idleTicks = 0L;
					}
					break;
				}
			}
		}
		GameHost.view.repaint();
		// For a match not yet started with flag 2048, a fresh load passes bowlingTeam first and a
		// resume passes battingTeam first. Without the flag the order is always battingTeam,
		// bowlingTeam.
		if (!engine.innings.started)
		{
			if (engine.innings.hasFlag(2048))
			{
				if (!reload)
				{
					startMode(engine.innings.bowlingTeam, engine.innings.battingTeam);
				}
				else
				{
					startMode(engine.innings.battingTeam, engine.innings.bowlingTeam);
				}
			}
			else
			{
				startMode(engine.innings.battingTeam, engine.innings.bowlingTeam);
			}
		}
		// On a resume in tournament round 0 this runs even if the block above already called
		// startMode, so startMode can be called twice in one pass.
		if ((reload) && (GameHost.stage == 0) && (GameHost.gameMode == 1))
		{
			startMode(engine.innings.battingTeam, engine.innings.bowlingTeam);
		}
		// Cleared only at the end of the full pass. Then the canvas repaints.
		CricketCanvas.restoring = false;
		CricketCanvas.getInstance().repaintAll();
	}

	public final void drawCountdown()
	{
		// The two progress tests together require progress to be exactly 0.
		if ((GameHost.stage == 0) && (GameHost.gameMode == 1) && (GameHost.oversLeft == GameHost.overLimit)
				&& (engine.innings.overs >= 0) && (engine.innings.overs <= 0) && (!busy))
		{
			// Recomputed on each call, so the source column follows keyIndex. With keyIndex 0 the
			// second piece is read from x = 58 + 17 × 0 = 58.
			this.animFrame = (this.keyIndex + 1);
			if ((this.animFrame != 0) && (!introSkipped) && (animating))
			{
				// Slides the strip to the left until it leaves the screen
				if (this.stripX + this.headWidth + this.cellWidth > 0)
				{
					// The strip is drawn in two pieces: a 58-wide head, then a 17-wide cell placed
					// 4 pixels (17 >> 2) after the head. Both are drawn one image height above the
					// vertical centre.
					this.stripX -= this.slideStep;
					ScreenPainter.drawSprite(this.imgCursor, this.stripX, (GameHost.screenHeight - this.imgCursor.height >> 1)
							- this.imgCursor.height, 0, 0, this.headWidth, this.imgCursor.height, 0);
					ScreenPainter.drawSprite(
							this.imgCursor,
							this.stripX + this.headWidth + (this.cellWidth >> 2),
							(GameHost.screenHeight - this.imgCursor.height >> 1) - this.imgCursor.height,
							this.headWidth + this.cellWidth * (this.animFrame - 1), 0,
							this.cellWidth, this.imgCursor.height, 0);
				}
				// With a width of 240 the strip reaches x 0 after 16 calls, and busy is set then.
				// With a width of 176 it stops at -4 after 12 calls. Both happen long before the
				// -75 limit above.
				if (this.stripX <= 0)
				{
					busy = true;
				}
			}
		}
	}

	/** The screen's frame, as the screen switcher calls it. */
	public final void restart()
	{
		this.input.reset();
	}

	/** drawFrame, then the loading banner goes, as GameMenu.resume ends it. */
	protected final void resume(boolean resume)
	{
		drawFrame(resume);
		CricketCanvas.showLoading = false;
	}

	/** onKeyPressed, remembering a key that has just opened a menu. */
	protected final void keyPressed(int keyCode, int value)
	{
		boolean closed = currentMenu == -1;
		onKeyPressed(keyCode, keyItem(value));
		openingKey = closed && currentMenu != -1 ? keyCode : -1;
	}

	/** onKeyReleased; the release of the key that has just opened a menu picks no row of it. */
	protected final void keyReleased(int keyCode, int value)
	{
		if (keyCode == openingKey)
		{
			openingKey = -1;
			return;
		}
		onKeyReleased(keyCode, keyItem(value));
	}

	/** The key whose press opened the menu on show (the pause menu's soft key), -1 once it is released. */
	private int openingKey = -1;

	/** A keypad key comes without a region (-1): with a menu open it stands for the selected row. */
	private int keyItem(int value)
	{
		return value < 0 && currentMenu != -1 ? menus.rows[currentMenu].selection : value;
	}

	public static void drawSplash()
	{
		// Centres backdrop2. The subtraction happens before the shift, so (240 - 200) >> 1 = 20.
		int x = GameHost.screenWidth - backdrop2.width >> 1;
		int y = GameHost.screenHeight - backdrop2.height >> 1;
		ScreenPainter.drawSprite(backdrop2, x, y, 0, 0, backdrop2.width, backdrop2.height, 0);
	}

	public final void drawHint()
	{
		// Draws nothing unless needsRedraw is set, lastMode is not 10, hasExtra is false and flags
		// 2048 and 4096 are both clear.
		if ((!this.needsRedraw) || (lastMode == 10) || (this.hasExtra)
				|| (engine.innings.hasFlag(2048)) || (engine.innings.hasFlag(4096)))
		{
			return;
		}
		// Each source array holds x, y, width and height inside imgOverlay. Each target array
		// holds a position in match coordinates.
		int[] source256 =
		{ 200, 51, 73, 12 };
		int[] target256 =
		{ 313, 98 };
		int[] source512 =
		{ 142, 65, 42, 12 };
		int[] target512 =
		{ 328, 98 };
		int[] source4 =
		{ 79, 65, 63, 12 };
		int[] target4 =
		{ 319, 98 };
		int[] source8 =
		{ 273, 51, 67, 12 };
		int[] target8 =
		{ 316, 97 };
		// Flags are tested in the order 256, 512, 4, 8, and only the first one set is drawn.
		// Subtracting CricketGame.offset makes the hint move with the scrolled view.
		if (engine.innings.hasFlag(256))
		{
			ScreenPainter.drawSprite(this.imgOverlay, target256[0] - CricketGame.offset.x, target256[1] - CricketGame.offset.y,
					source256[0], source256[1], source256[2], source256[3], 0);
		}
		else if (engine.innings.hasFlag(512))
		{
			ScreenPainter.drawSprite(this.imgOverlay, target512[0] - CricketGame.offset.x, target512[1] - CricketGame.offset.y,
					source512[0], source512[1], source512[2], source512[3], 0);
		}
		else if (engine.innings.hasFlag(4))
		{
			ScreenPainter.drawSprite(this.imgOverlay, target4[0] - CricketGame.offset.x, target4[1] - CricketGame.offset.y,
					source4[0], source4[1], source4[2], source4[3], 0);
		}
		else if (engine.innings.hasFlag(8))
		{
			ScreenPainter.drawSprite(this.imgOverlay, target8[0] - CricketGame.offset.x, target8[1] - CricketGame.offset.y,
					source8[0], source8[1], source8[2], source8[3], 0);
		}
	}

	public final void drawMenu()
	{
		// The full backdrop is drawn first so every later region is painted over it.
		ScreenPainter.drawSprite(backdrop2, 0, 0, 0, 0, backdrop2.width, backdrop2.height, 0);
		// sideChoice 3 switches to the stacked tournament layout. Every other value, including the
		// initial -1, uses the header layout, and only 1 or 0 adds a header strip.
		if (this.sideChoice != 3)
		{
			if (this.sideChoice == 1)
			{
				ScreenPainter.drawSprite(this.imgPanel, (GameHost.screenWidth - 126 >> 1) + 5,
						10, 0, 0, 126, 26, 0);
			}
			else if (this.sideChoice == 0)
			{
				ScreenPainter.drawSprite(this.imgPanel,
						(GameHost.screenWidth - 152 >> 1) + 42, 10, 0, 29, 152, 26, 0);
			}
			int x;
			int row;
			// row is the 26-pixel row of imgPanel drawn at x. Tournament round 0 with
			// tieBreak gives x 12 and source y 4 × 26 + 8 = 112. Without tieBreak it gives x 27
			// and y 56.
			if ((GameHost.stage == 0) && (GameHost.gameMode == 1))
			{
				x = 27;
				row = 2;
				if (this.tieBreak)
				{
					x = 12;
					row = 4;
				}
			}
			else
			{
				x = 20;
				row = 2;
			}
			if (this.tieBreak)
			{
				ScreenPainter.drawSprite(this.imgPanel, x, 41, 0, row * 26 + 8,
						this.imgPanel.width, 26, 0);
			}
			else
			{
				ScreenPainter.drawSprite(this.imgPanel, x, 41, 0, row * 26 + 4,
						this.imgPanel.width, 26, 0);
			}
			if ((GameHost.stage == 0) && (GameHost.gameMode == 1))
			{
				if (this.tieBreak)
				{
					ScreenPainter.drawSprite(this.imgPanel, 172, 43, 77, 86, 88, 26, 0);
				}
				else
				{
					ScreenPainter.drawSprite(this.imgPanel, 158, 42, 77, 86, 88, 26, 0);
				}
			}
			else
			{
				ScreenPainter.drawSprite(this.imgPanel, 163, 43, 88, 86, 55, 26, 0);
			}
			// The bottom panel sits above the command bar. With tieBreak only half the bar height
			// is reserved, so the panel sits lower.
			if ((GameHost.stage == 0) && (GameHost.gameMode == 1))
			{
				if (this.tieBreak)
				{
					ScreenPainter.drawSprite(this.panelA, GameHost.screenWidth - this.panelA.width >> 1, GameHost.screenHeight
							- (this.panelA.height + (GameHost.softKeyHeight() >> 1)), 0, 0, this.panelA.width,
							this.panelA.height, 0);
				}
				else
				{
					ScreenPainter.drawSprite(this.panelA, GameHost.screenWidth - this.panelA.width >> 1, GameHost.screenHeight
							- (this.panelA.height + GameHost.softKeyHeight()), 0, 0, this.panelA.width,
							this.panelA.height, 0);
				}
			}
			else
			{
				ScreenPainter.drawSprite(this.panelB, GameHost.screenWidth - this.panelB.width >> 1, GameHost.screenHeight
						- (this.panelB.height + GameHost.softKeyHeight()), 0, 0, this.panelB.width,
						this.panelB.height, 0);
			}
		}
		else if (GameHost.gameMode == 1)
		{
			// The rows are spaced 43 pixels apart, starting 52 pixels above the vertically centred
			// 26-pixel row. Only tournament rounds 1 and 2 draw the first row.
			int y = (GameHost.screenHeight - 26 >> 1) - 52;
			if (GameHost.stage == 1)
			{
				ScreenPainter.drawSprite(this.imgPanel, GameHost.screenWidth - 58 >> 1, y, 0, 140, 44, 28, 0);
			}
			else if (GameHost.stage == 2)
			{
				ScreenPainter.drawSprite(this.imgPanel, GameHost.screenWidth - (this.imgPanel.width - 58) >> 1, y, 44,
						140, 129, 28, 0);
			}
			y += 43;
			ScreenPainter.drawSprite(this.imgPanel, GameHost.screenWidth - 112 >> 1, y, 0, 168, 92, 28, 0);
			y += 43;
			int x = GameHost.screenWidth - 120 >> 1;
			ScreenPainter.drawSprite(this.imgPanel, x, y, 98, 168, 98, 28, 0);
		}
		// currentMenu indexes menus.rows directly, so it must be a valid index here; the value
		// -1 that drawFrame checks for would throw.
		GameHost.drawSoftKeys(menus.rows[currentMenu].leftSoftKey, menus.rows[currentMenu].rightSoftKey);
	}


    public static boolean swingPrompt;


    /** Set as an innings ends (mode 8): the shot map's OK goes on to the save question (state 20); the cards and
     * the scorecard menu clear it. */
    boolean savePending;
    public static ListMenu menus;

    public static CricketGame engine;

    /**
     * Both start at -1 and feed renderMenu: aiLevel offsets label indices (182 + aiLevel and
     * 184 + aiLevel) and aiRange is drawn as up to three digits, so both need real values before
     * that panel is shown.
     */

    /**
     * In advanceBall these five ints are only passed as step indices to board.render and
     * board.isFinished; they are not layout values despite their names.
     */
    int optionA = 2;
    /**
     * Chooses which pair of board steps advanceBall renders each frame.
     */



    /**
     * One-way latch for renderMenu: it becomes true once the scroll pan passes a sixteenth
     * of buttonImage's width, and from the next call on the runners are updated every frame.
     */

    /**
     * Each row of the roster and the bowling panel's title take a name from one of these three
     * arrays, chosen by GameHost.stage (0, 1, 2); their lengths (5, 7, 2) cap how many matches each
     * stage can index.
     */

    public static boolean autoScroll = false;

    /**
     * rowsTop, footerTop, gapHeight and rowCount are written by drawSummaryBox; topRow and xOffset
     * are read there to place the scroll markers.
     */
    private int topRow;

    public static void setTimerPosition(int shot, int top) {
        // Builds one line of the form prefix + selected item label + suffix, fills a box under the
        // pitch image, then draws the ball course and a "CURRENT FIELD SET" caption in that box.
        GameHost.selectFont(GameHost.textRenderer, 4);
        int textHeight = GameHost.textRenderer.getLineHeight((byte) 4);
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
        // start label.
        byte[] bytes = GameHost.labelsA[menus.items[menus.rows[currentMenu].selection].start].getBytes();
        byte[] line;
        // The three copies place prefix at 0, the label at 6 and suffix at 6 + label length; a
        // 4-byte label gives a 16-byte line with the suffix at 10.
        GameHost.copyBytes(line = new byte[prefix.length + bytes.length + suffix.length], prefix, 0);
        int offset = 0 + prefix.length;
        GameHost.copyBytes(line, bytes, offset);
        GameHost.copyBytes(line, suffix, offset + bytes.length);
        Rect box;
        (box = new Rect()).x = GameHost.screenWidth - ListMenu.scrollBarImage.width >> 1;
        box.width = ListMenu.scrollBarImage.width;
        box.height = textHeight;
        // In gameMode 2 the box sits a quarter line height below the pitch image; otherwise a full
        // line height below.
        if (GameHost.gameMode == 2) {
            box.y = top + engine.pitchImage.height + (GameHost.textRenderer.getLineHeight() >> 2);
        } else {
            box.y = top + engine.pitchImage.height + GameHost.textRenderer.getLineHeight();
        }
        GameHost.screen.fillRect(box, -1, true);
        // The field-set line is drawn half a pitch height above top, so it is not covered by the
        // box filled just before.
        GameHost.textRenderer.draw(0, top - (engine.pitchImage.height >> 1), line, 32);
        engine.drawBallCourse(shot, top);
        GameHost.selectFont(GameHost.textRenderer, 8);
        // CricketGame.fieldSetting selects one of a run of consecutive labels starting at 241; the caption
        // is drawn one pixel inside the filled box.
        String label = new StringBuffer("CURRENT FIELD SET: ").append(GameHost.labelsA[241 + CricketGame.fieldSetting]).toString();
        GameHost.textRenderer.draw(0, box.y + 1, label.getBytes(), 32);
    }

    public final void drawInnings() {
        // Each row is 27 px tall (25 px cell plus 2 px gap) with three columns of 73, 73 and 76 px
        // separated by 2 px, about 228 px in total; the body height is schedule.count * 27 + 2, so
        // 3 matches give 83 px.
        int boxX = GameHost.screenWidth - ListMenu.scrollBarImage.width >> 1;
        int boxY = 17 + ListMenu.scrollBarImage.height;
        int[] columnWidths = {73, 73, 76};
        ScreenPainter.drawSprite(backdrop2, 0, 0, 0, 0, backdrop2.width, backdrop2.height, 0);
        ScreenPainter.drawSprite(ListMenu.scrollBarImage, boxX, boxY, 0, 0, ListMenu.scrollBarImage.width, ListMenu.scrollBarImage.height, 0);
        Rect header;
        (header = new Rect()).set(boxX, boxY + ListMenu.scrollBarImage.height, ListMenu.scrollBarImage.width, ListMenu.scrollBarImage.height);
        GameHost.selectFont(GameHost.textRenderer, 7);
        byte[] title = GameHost.labelsA[63].getBytes();
        // Status 3 swaps the title to a different label.
        if (GameHost.schedule.type == 3) {
            title = GameHost.labelsA[68].getBytes();
        }
        int titleY = boxY + (ListMenu.scrollBarImage.height - GameHost.textRenderer.getLineHeight() >> 1) + 2;
        GameHost.textRenderer.draw((ListMenu.scrollBarImage.width - GameHost.textRenderer.measureWidth(title, GameHost.textRenderer.style.fontId) >> 1) + boxX, titleY, title, 8);
        // The header strip starts below the scroll-bar image, so filling it after drawing the
        // title does not cover the title.
        GameHost.screen.fillRect(header, -16777216, true);
        Rect body;
        (body = new Rect()).set(boxX, header.y + header.height, ListMenu.scrollBarImage.width, GameHost.schedule.count * 27 + 2);
        GameHost.screen.fillRect(body, -1843897, true);
        Rect nameCell = new Rect();
        Rect teamCell = new Rect();
        Rect venueCell = new Rect();
        String name = "";
        String team = "";
        GameHost.selectFont(GameHost.textRenderer, 4);
        for (int row = 0; row < GameHost.schedule.count; row++) {
            int rowOffset = row * 27;
            int rowY = header.y + header.height + 2 + rowOffset;
            nameCell.set(boxX + 2, rowY, columnWidths[0], 25);
            GameHost.screen.fillRect(nameCell, -12315648, true);
            String ordinal;
            // Rows 0 to 2 get their own ordinal suffix label; every later row shares label 171.
            switch (row) {
                case 0: ordinal = GameHost.labelsA[168]; break;
                case 1: ordinal = GameHost.labelsA[169]; break;
                case 2: ordinal = GameHost.labelsA[170]; break;
                default: ordinal = GameHost.labelsA[171]; break;
            }
            // For a stage other than 0, 1 or 2, name and team keep the previous row's values
            // (empty strings on the first row).
            if (GameHost.stage == 0) {
                name = new StringBuffer(" ").append(row + 1).append(ordinal).append(" ").append("Test").toString();
                // row indexes the stage's name array directly, so a schedule.count above that
                // array's length throws ArrayIndexOutOfBoundsException.
                team = stadiumNames[row];
            } else if (GameHost.stage == 1) {
                name = new StringBuffer(" ").append(row + 1).append(ordinal).toString();
                team = teamNames[row];
            } else if (GameHost.stage == 2) {
                name = new StringBuffer(" ").append(row + 1).append(ordinal).toString();
                team = venueNames[row];
            }
            byte[] nameBytes = name.getBytes();
            int nameWidth = GameHost.textRenderer.measureWidth(nameBytes, 0);
            // Centres the text in the first column: a 41 px name gives 2 + (73 - 41) / 2 = 18 px
            // from boxX.
            int nameX = 2 + (columnWidths[0] - nameWidth >> 1);
            GameHost.textRenderer.draw(nameX + boxX, rowY + (25 - GameHost.textRenderer.getLineHeight() >> 1), nameBytes, 8);
            int teamY = header.y + header.height + 2 + rowOffset;
            teamCell.set(nameCell.x + nameCell.width + 2, teamY, columnWidths[1], 25);
            GameHost.screen.fillRect(teamCell, -10939383, true);
            byte[] teamBytes = team.getBytes();
            int teamWidth = GameHost.textRenderer.measureWidth(teamBytes, 0);
            int teamX = nameCell.x + nameCell.width + 2 + (columnWidths[1] - teamWidth >> 1);
            GameHost.textRenderer.draw(teamX, teamY + (25 - GameHost.textRenderer.getLineHeight() >> 1), teamBytes, 8);
            int venueY = header.y + header.height + 2 + rowOffset;
            venueCell.set(teamCell.x + teamCell.width + 2, venueY, columnWidths[2], 25);
            GameHost.screen.fillRect(venueCell, -8310766, true);
            // In stage 2 with gameMode 1 the result text is compared with label 158 using ==, so
            // it is swapped for the player-side label 221 + playerTeam only when getResultLabel
            // returns that same String object.
            byte[] venueBytes = getResultLabel(row).getBytes();
            if (GameHost.stage == 2 && GameHost.gameMode == 1) {
                String venueLabel = GameHost.labelsA[158];
                if (getResultLabel(row) == venueLabel) {
                    venueBytes = GameHost.labelsA[221 + GameHost.playerTeam].getBytes();
                }
            }
            int venueWidth = GameHost.textRenderer.measureWidth(venueBytes, 0);
            int venueX = teamCell.x + teamCell.width + 2 + (columnWidths[2] - venueWidth >> 1);
            GameHost.textRenderer.draw(venueX, venueY + (25 - GameHost.textRenderer.getLineHeight() >> 1), venueBytes, 8);
        }
        // The column headings reuse the cell rects left from the loop; their x and width are the
        // same on every row, so any row gives the right columns.
        GameHost.selectFont(GameHost.textRenderer, 10);
        int headerY = header.y + (header.height - GameHost.textRenderer.getLineHeight() >> 1);
        byte[] headerLeft = GameHost.labelsA[65].getBytes();
        int headerLeftW = GameHost.textRenderer.measureWidth(headerLeft, 0);
        int leftX = nameCell.x + 2 + (columnWidths[0] - headerLeftW >> 1);
        GameHost.textRenderer.draw(leftX, headerY, headerLeft, 8);
        byte[] headerMid = GameHost.labelsA[66].getBytes();
        int headerMidW = GameHost.textRenderer.measureWidth(headerMid, 0);
        int midX = nameCell.x + nameCell.width + 2 + (columnWidths[1] - headerMidW >> 1);
        GameHost.textRenderer.draw(midX, headerY, headerMid, 8);
        byte[] headerRight = GameHost.labelsA[67].getBytes();
        int headerRightW = GameHost.textRenderer.measureWidth(headerRight, 0);
        int rightX = teamCell.x + teamCell.width + 2 + (columnWidths[2] - headerRightW >> 1);
        GameHost.textRenderer.draw(rightX, headerY, headerRight, 8);
        GameHost.drawSoftKeys(menus.rows[currentMenu].leftSoftKey, menus.rows[currentMenu].rightSoftKey);
    }

    public final void renderMenu(int step, long time) {
        // Besides drawing, this call pans the camera offset and advances the match simulation, so
        // it drives the game each frame.
        menus.drawBackground(buttonImage, topBanner);
        Point pan = menus.getScrollPos();
        // Translating by the negative scroll position keeps CricketGame.offset in step with the
        // menus' pan.
        CricketGame.offset.translate(-pan.x, -pan.y);
        // With a 320 px buttonImage the latch trips once the pan reaches -20; on that frame
        // updateRunners is still skipped because the branches are exclusive.
        if (!waiting && -pan.x >= buttonImage.width >> 4) {
            waiting = true;
        } else if (waiting) {
            engine.updateRunners(step);
        }
        engine.updateFrame(step, time);
        engine.updateFielders(time);
        engine.updateFielderBodies();
        engine.updateBowlerBodies();
        GameHost.selectFont(GameHost.textRenderer, 7);
        // In gameMode 2 the info panels are not drawn, but the simulation above still runs and the
        // soft keys are still set.
        if (GameHost.gameMode != 2) {
            int doubleHeight = 2 * GameHost.textRenderer.getLineHeight();
            int panelX = GameHost.screenWidth - ListMenu.scrollBarImage.width >> 1;
            int panelY = GameHost.screenHeight - doubleHeight >> 1;
            ScreenPainter.drawSprite(ListMenu.scrollBarImage, panelX, panelY, 0, 0, ListMenu.scrollBarImage.width, ListMenu.scrollBarImage.height, 0);
            Rect panel;
            (panel = new Rect()).x = panelX;
            panel.y = panelY + ListMenu.scrollBarImage.height;
            panel.width = ListMenu.scrollBarImage.width;
            // The backing panel is two panelD heights plus 16 px tall; the same Rect is then
            // narrowed and reused for the three columns.
            panel.height = (panelD.height << 1) + 16;
            GameHost.screen.fillRect(panel, -14152703, true);
            // Column widths are a third of the image width minus 6, placed at panelX + 5 * (col +
            // 1) + width * col; with a 222 px image the columns are 68 px wide at offsets 5, 78
            // and 151.
            panel.width = ListMenu.scrollBarImage.width / 3 - 6;
            panel.y = panelY + ListMenu.scrollBarImage.height + 4;
            panel.height = (panelD.height << 1) + 5;
            int stumpY = panelY + (ListMenu.scrollBarImage.height - GameHost.rightSprite.height >> 1) - 13;
            ScreenPainter.drawSprite(GameHost.rightSprite, panelX + ListMenu.scrollBarImage.width - GameHost.rightSprite.width, stumpY, 0, 0, GameHost.rightSprite.width, GameHost.rightSprite.height, 0);
            int bowlerY = panelY + (ListMenu.scrollBarImage.height - GameHost.leftSprite.height >> 1) - 13;
            ScreenPainter.drawSprite(GameHost.leftSprite, panelX, bowlerY, 0, 0, GameHost.leftSprite.width, GameHost.leftSprite.height, 0);
            // The default title comes from label 111 + titleLabelOffset; in gameMode 1 it is
            // replaced by the current match's name from the stage's array at schedule.cursor.
            byte[] label = GameHost.labelsA[111 + titleLabelOffset].getBytes();
            if (GameHost.gameMode == 1) {
                for (int idx = 0; idx < GameHost.schedule.count; idx++) {
                    if (GameHost.stage == 0) {
                        label = stadiumNames[GameHost.schedule.cursor].getBytes();
                    } else if (GameHost.stage == 1) {
                        label = teamNames[GameHost.schedule.cursor].getBytes();
                    } else if (GameHost.stage == 2) {
                        label = venueNames[GameHost.schedule.cursor].getBytes();
                    }
                }
            }
            int textY = panelY + (ListMenu.scrollBarImage.height - GameHost.textRenderer.getLineHeight() >> 1) + 2;
            GameHost.textRenderer.draw(panelX + GameHost.leftSprite.width + (GameHost.leftSprite.width >> 1), textY, label, 8);
            GameHost.selectFont(GameHost.textRenderer, 4);
            int labelIdA = 182 + aiLevel;
            byte[] labelA = GameHost.labelsA[labelIdA].getBytes();
            int labelIdB = 184 + aiLevel;
            byte[] labelB = GameHost.labelsA[labelIdB].getBytes();
            for (int col = 0; col < 3; col++) {
                panel.x = panelX + 5 * (col + 1) + panel.width * col;
                GameHost.screen.fillRect(panel, -5882623, true);
                // textX centres panelC in the column; column 2 draws panelD at this same x, so
                // panelD is placed by panelC's width.
                int textX = panel.x + (panel.width - panelC.width >> 1);
                int boxY = panel.y + (panel.height - panelC.height >> 1) - 8;
                if (col == 0) {
                    ScreenPainter.drawSprite(panelC, textX, boxY, 0, 0, panelC.width, panelC.height, 0);
                    textX = panel.x + (panel.width - GameHost.textRenderer.measureWidth(labelA, 0) >> 1);
                    GameHost.textRenderer.draw(textX, boxY + panelC.height + 4, labelA, 8);
                }
                if (col == 1) {
                    // panelE is a strip of ten equal digit cells; digitsX centres four cell widths
                    // (the shift by 2 multiplies by 4) in the column.
                    int digitsX = panel.x + (panel.width - (panelE.width / 10 << 2) >> 1);
                    int digitY = boxY - 8;
                    int place = 100;
                    int digitW = this.panelE.width / 10;
                    int started = 0;
                    int rest = aiRange;
                    // three digits cut from a strip of ten, leading zeros skipped
                    for (int p = 0; p < 3; p++) {
                        int digit;
                        // For aiRange 47: place 100 gives digit 0, which is skipped; place 10
                        // gives 4, drawn one cell right of digitsX; place 1 gives 7. A value of 0
                        // draws only the last digit.
                        if ((digit = rest / place) != 0) {
                            started = 1;
                        }
                        if (started != 0 || p == 2) {
                            // The source x of digit * digitW picks that digit's cell from the
                            // strip.
                            ScreenPainter.drawSprite(this.panelE, digitsX + p * digitW, digitY, digit * digitW, 0, digitW, this.panelE.height, 0);
                        }
                        rest %= place;
                        place /= 10;
                    }
                    // The caption under the digits uses label 181 and sits 2 px lower than the
                    // other columns' captions.
                    textX = panel.x + (panel.width - GameHost.textRenderer.measureWidth(GameHost.labelsA[181].getBytes(), 0) >> 1);
                    GameHost.textRenderer.draw(textX, boxY + panelC.height + 4 + 2, GameHost.labelsA[181].getBytes(), 8);
                }
                if (col == 2) {
                    ScreenPainter.drawSprite(panelD, textX, boxY, 0, 0, panelD.width, panelD.height, 0);
                    int digitsX = panel.x + (panel.width - GameHost.textRenderer.measureWidth(labelB, 0) >> 1);
                    GameHost.textRenderer.draw(digitsX, boxY + panelC.height + 4, labelB, 8);
                }
            }
        }
        GameHost.drawSoftKeys(menus.rows[currentMenu].leftSoftKey, menus.rows[currentMenu].rightSoftKey);
    }

    public final void advanceBall(long time) {
        // Advances the animation, renders two board steps, clears the player input state and
        // updates the score HUD before drawing the menu, so calling it changes game state every
        // frame.
        engine.innings.advance();
        // With the default fields this renders steps 1 then 0 normally, or steps 3 then 2 when
        // cheatUsed is set.
        if (!cheatUsed) {
            board.render(phase);
            board.render(0);
        } else {
            board.render(columnCount);
            board.render(optionA);
        }
        engine.innings.input.choose(0);
        engine.scoreHud.draw();
        // Once step optionA (2 by default) has finished, step marginLeft (4) or maxItems (5) is
        // also rendered, depending on alt.
        if (board.isFinished(optionA)) {
            if (alt) {
                board.render(marginLeft);
            } else {
                board.render(maxItems);
            }
        }
        Rect cell = menus.getArea();
        cell.height += 15;
        menus.drawMenu(currentMenu, time);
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
            int textHeight = GameHost.textRenderer.getLineHeight((byte) 0);
            int textY = cell.y + (textHeight >> 1);
            cellLabel.x = cell.x;
            cellLabel.y = textY;
            cellLabel.width = ListMenu.rowImageDim.width - 1;
            cellLabel.height = ListMenu.rowImageDim.height;
            GameHost.screen.fillRect(cell, -12315648, true);
            if (labelIdA != -1) {
                byte[] labelBytes = GameHost.labelsA[labelIdA].getBytes();
                labelWidth = GameHost.textRenderer.measureWidth(labelBytes, 0);
                int labelX = cell.x + (GameHost.rightSprite.width >> 1) + (ListMenu.rowImageDim.width - labelWidth >> 1);
                // The selected option is drawn over rowImage in text colour 8; the other is drawn
                // on a plain fill in colour 4.
                if (menus.getRowSelection(currentMenu) == 0) {
                    ScreenPainter.drawSprite(ListMenu.rowImage, cell.x, textY, 0, 0, cell.width, ListMenu.rowImage.height, 0);
                    GameHost.selectFont(GameHost.textRenderer, 8);
                } else {
                    GameHost.screen.fillRect(cellLabel, -5745650, true);
                    GameHost.selectFont(GameHost.textRenderer, 4);
                }
                GameHost.textRenderer.draw(labelX, textY + (ListMenu.rowImage.height - GameHost.textRenderer.getLineHeight() >> 1), labelBytes, 8);
            }
            if (labelIdB != -1) {
                byte[] labelBytes = GameHost.labelsA[labelIdB].getBytes();
                labelWidth = GameHost.textRenderer.measureWidth(labelBytes, 0);
                int labelX = cell.x + (GameHost.rightSprite.width >> 1) + (ListMenu.rowImageDim.width - labelWidth >> 1);
                // The second option is placed about half the cell height below the first.
                int textY2 = cell.y + (cell.height >> 1) + (textHeight >> 1) - 8;
                cellLabel.y = textY2;
                if (menus.getRowSelection(currentMenu) == 1) {
                    ScreenPainter.drawSprite(ListMenu.rowImage, cell.x, textY2, 0, 0, cell.width, ListMenu.rowImage.height, 0);
                    GameHost.selectFont(GameHost.textRenderer, 8);
                } else {
                    GameHost.screen.fillRect(cellLabel, -5745650, true);
                    GameHost.selectFont(GameHost.textRenderer, 4);
                }
                GameHost.textRenderer.draw(labelX, textY2 + (ListMenu.rowImage.height - GameHost.textRenderer.getLineHeight() >> 1), labelBytes, 8);
            }
            // Narrowing cell to twice the sprite width and filling it again clears the left area
            // for the player-side sprite, drawn 47 px tall and centred vertically.
            cell.width = GameHost.rightSprite.width << 1;
            GameHost.screen.fillRect(cell, -12315648, true);
            // playerTeam 0 draws the right sprite and returns, 1 draws the left sprite, and any
            // other value draws nothing.
            if (GameHost.playerTeam == 0) {
                ScreenPainter.drawSprite(GameHost.rightSprite, cell.x + (GameHost.rightSprite.width >> 1), cell.y + (cell.height - 47 >> 1), 0, 0, GameHost.rightSprite.width, 47, 0);
                return;
            }
            if (GameHost.playerTeam == 1) {
                ScreenPainter.drawSprite(GameHost.leftSprite, cell.x + (GameHost.leftSprite.width >> 1), cell.y + (cell.height - 47 >> 1), 0, 0, GameHost.leftSprite.width, 47, 0);
            }
        }
    }

    private void drawSummaryBox(int side, String text) {
        int boxW;
        // side selects the heading label (207 + side) and which sprite is shown: 0 for the right
        // sprite, 1 for the left.
        String heading = GameHost.labelsA[side + 207];
        ScreenPainter.drawSprite(backdrop2, 0, 0, 0, 0, backdrop2.width, backdrop2.height, 0);
        int boxX = GameHost.screenWidth - ListMenu.scrollBarImage.width >> 1;
        boxW = ListMenu.scrollBarImage.width;
        GameHost.selectFont(GameHost.textRenderer, 7);
        int boxY = 17 + (ListMenu.scrollBarImage.height >> 1);
        ScreenPainter.drawSprite(ListMenu.scrollBarImage, GameHost.screenWidth - ListMenu.scrollBarImage.width >> 1, boxY, 0, 0, ListMenu.scrollBarImage.width, ListMenu.scrollBarImage.height, 0);
        int textY = boxY + (ListMenu.headerImage.height - GameHost.textRenderer.getLineHeight(ListMenu.density) >> 1) - 3;
        GameHost.textRenderer.draw(GameHost.rightSprite.width + boxX, textY, text.getBytes(), 8);
        int sideW = GameHost.rightSprite.width;
        if (side == 1) {
            sideW = GameHost.leftSprite.width;
        }
        Rect outer;
        (outer = new Rect()).x = boxX;
        outer.width = boxW;
        outer.y = boxY + ListMenu.scrollBarImage.height;
        // The outer area runs down to 45 px above the bottom of the screen.
        outer.height = GameHost.screenHeight - outer.y - 45;
        Rect inner;
        (inner = new Rect()).x = outer.x;
        inner.y = outer.y - 1;
        inner.width = outer.width;
        inner.height = GameHost.textRenderer.getLineHeight((byte) 0) + 2;
        GameHost.selectFont(GameHost.textRenderer, 10);
        GameHost.screen.fillRect(inner, -16777216, true);
        GameHost.screen.fillArea(inner.x, inner.y + inner.height, inner.width, 1, -618212, false);
        int headingX = outer.x + sideW + 1;
        // footerTop keeps the vertical text offset inside the heading strip for other code.
        footerTop = inner.y + (inner.height - GameHost.textRenderer.getLineHeight((byte) 0) >> 1);
        GameHost.textRenderer.draw(headingX, footerTop, heading.getBytes(), 8);
        int sideY = boxY - ListMenu.scrollBarImage.height;
        if (side == 0) {
            ScreenPainter.drawSprite(GameHost.rightSprite, boxX, sideY, 0, 0, sideW, 47, 0);
        } else if (side == 1) {
            ScreenPainter.drawSprite(GameHost.leftSprite, boxX, sideY, 0, 0, sideW, 47, 0);
        }
        GameHost.selectFont(GameHost.textRenderer, 4);
        Rect detail;
        (detail = new Rect()).x = boxX;
        detail.height = 2 * GameHost.textRenderer.getLineHeight((byte) 0) + 4;
        detail.width = boxW;
        // The detail box, holding overs, extras and total, sits 30 px above the bottom of the
        // outer area and is two text lines plus 4 px tall.
        detail.y = outer.y + outer.height - 30;
        Rect extraBox;
        (extraBox = new Rect()).x = boxX;
        extraBox.y = inner.y + inner.height + 1;
        extraBox.width = outer.width;
        extraBox.height = detail.y - detail.height - 25;
        GameHost.screen.fillRect(extraBox, -5882623, true);
        GameHost.screen.fillRect(detail, -16777216, true);
        String oversText;
        // Partial overs show as overs.balls, for example "OVERS: 12.3"; with no extra balls only
        // "OVERS: 12" is shown.
        if (engine.innings.ballsInOver > 0) {
            oversText = new StringBuffer("OVERS: ").append(engine.innings.overs).append(".").append(engine.innings.ballsInOver).toString();
        } else {
            oversText = new StringBuffer("OVERS: ").append(engine.innings.overs).toString();
        }
        GameHost.textRenderer.draw((sideW >> 1) + boxX, detail.y + 2, oversText.getBytes(), 8);
        int extrasY = detail.y + 4 + GameHost.textRenderer.getLineHeight((byte) 0);
        String extrasText = new StringBuffer("EXTRAS: ").append(match.scorecard.extras).toString();
        GameHost.textRenderer.draw((sideW >> 1) + boxX, extrasY, extrasText.getBytes(), 8);
        String totalPrefix = "TOTAL: ";
        String totalText;
        // 0x1000 equals 4096, so this tests whether that flag bit is clear: if so, plain runs are
        // shown; if set, runsFor picks the slot (slotCount / 2) - 1, for example 9 when slotCount
        // is 20.
        if ((engine.innings.flagBits & 0x1000) != 4096) {
            totalText = new StringBuffer(totalPrefix).append(engine.innings.total).toString();
        } else {
            totalText = new StringBuffer(totalPrefix).append(engine.innings.runsFor((Constants.slotCount >> 1) - 1)).toString();
            // In stage 0 with gameMode 1 and innings at most 1, the total is overridden by runs
            // plus battingSideRuns().
            if (GameHost.stage == 0 && GameHost.gameMode == 1 && engine.innings.inningsIndex <= 1) {
                totalText = new StringBuffer("TOTAL: ").append(engine.innings.total + engine.innings.battingSideRuns()).toString();
            }
        }
        // Wickets are appended unless all 10 are down, giving "TOTAL: 145/3" but "TOTAL: 145".
        if (engine.innings.wickets != 10) {
            totalText = new StringBuffer(totalText).append("/").append(engine.innings.wickets).toString();
        }
        int totalY = detail.y + (detail.height - GameHost.textRenderer.getLineHeight((byte) 0) >> 1);
        int totalWidth = GameHost.textRenderer.measureWidth(totalText.getBytes(), GameHost.textRenderer.style.fontId);
        // Right-aligns the total, leaving half the side sprite's width as margin from the box's
        // right edge.
        GameHost.textRenderer.draw(boxX + ListMenu.scrollBarImage.width - totalWidth - (sideW >> 1), totalY, totalText.getBytes(), 8);
        // The soft-key pair depends on whether flag 2048 or 4096 is set on the player control.
        if (engine.innings.hasFlag(2048) || engine.innings.hasFlag(4096)) {
            GameHost.drawSoftKeys(2, -1);
        } else {
            GameHost.drawSoftKeys(-1, 6);
        }
        // Up to 11 rows (batsmen) are listed, or the bowlers (linkCount) on the bowling card, menu 4.
        int maxCount = 11;
        if (currentMenu == 4) {
            maxCount = match.scorecard.linkCount;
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
        GameHost.selectFont(GameHost.textRenderer, 4);
        // The markers show that more rows remain: padB when rows past topRow + rowCount are
        // hidden, padA when topRow > 0. With topRow 0, rowCount 8 and maxCount 11, only padB is
        // drawn; the two are placed at xOffset and -xOffset on the same y.
        if (topRow + rowCount < maxCount) {
            GameHost.textRenderer.draw(xOffset, GameHost.screenHeight - ListMenu.rowImage.height * 5 + 4, padB, 32);
        }
        if (topRow > 0) {
            GameHost.textRenderer.draw(-xOffset, GameHost.screenHeight - ListMenu.rowImage.height * 5 + 4, padA, 32);
        }
    }



	public static boolean actionRequested;
	public static boolean isPaused;




	/** Set by updateStatus: 2 for a score line, 7 otherwise. */

	/** Holds the batting and bowling scorecards. */



	SizedImage adImage;

    boolean flag = false;



	/** Text of the status message; null when there is none. */
	/** Box the status message is drawn in. */




	Point marker;




	boolean finished;

	/** oversPlayed / overLimit (stage 0 of gameMode 1), shown by buildStatusLine as an ordinal. */
	private int countB;

	/** Left end of the lines drawn under and over the status box. */
	private int statusMinX;



	/**
	 * Draws the batsmen scorecard.
	 */
	public final void drawBatsmen() 
	{
        //-------------------------------[ setup world ]-------------------------------

        String side = GameHost.labelsA[31];

        // titles
        drawSummaryBox(engine.innings.battingTeam, side);

        // x positions
		int x = 2 + (GameHost.screenWidth - ListMenu.scrollBarImage.width >> 2);
		int w = ListMenu.scrollBarImage.width;
		int col_a;
		int col_b;

        //-------------------------------[ draw items ]-------------------------------

		// set text properties
		GameHost.setFontAndColor(GameHost.textRenderer, ListMenu.theme, -1);
        col_b = GameHost.textRenderer.measureWidth("(444)".getBytes(), ListMenu.theme) - 6;
        col_a = GameHost.screenWidth - col_b - 12;
        int col_d = GameHost.screenWidth - col_a + 2;
		int col_c = (GameHost.screenWidth >> 1) - (GameHost.textRenderer.measureWidth("NOT OUT   444 (444)".getBytes(), ListMenu.theme) >> 3);

        // draw batting list
		for (int i = topRow; i < topRow + rowCount; ++i) {
            // set text y
            int y = rowsTop + (i - topRow) * 21;
            int textY = y + 2 + (19 - GameHost.textRenderer.getLineHeight(ListMenu.theme) >> 1) - 1;
            // look up the name bytes
            byte[] name = GameHost.teamData.teams[GameHost.resolveTeam(2, engine.mode)].players[match.scorecard.batters[i].playerId].name;
            byte[] balls = new StringBuffer("[").append(match.scorecard.batters[i].balls).append("]").toString().getBytes();
            byte[] runs = new StringBuffer(String.valueOf(match.scorecard.batters[i].runs)).toString().getBytes();
            byte[] out = GameHost.labelsA[match.scorecard.batters[i].status].getBytes();
            byte[] notOut = GameHost.labelsA[142].getBytes();
            // draw bat row
            Rect r;
            (r = new Rect()).set(x, y, w, 19);
            if (i == match.scorecard.strikerIndex || i == match.scorecard.nonStrikerIndex) {
                if (match.scorecard.batters[i].status == 142) {
                    GameHost.screen.fillRect(r, -5210879, true);
                }
				else {
                    GameHost.screen.fillRect(r, -14152703, true);
                }
            }
			else {
                GameHost.screen.fillRect(r, -14152703, true);
			}
			String nameText = GameHost.bytesToString(name);
            if ((leftX + GameHost.textRenderer.measureWidth(name, ListMenu.theme) - col_c + (col_b >> 1)) > 0) {
                if (i == match.scorecard.strikerIndex) {
                    nameText = truncateText(nameText, col_c - (col_b >> 1), true);
                }
				else {
                    nameText = truncateText(nameText, col_c - (col_b >> 1), false);
				}
            }
            //-----
            if (i == match.scorecard.strikerIndex && match.scorecard.batters[i].status == 142) {
                nameText = new StringBuffer(nameText).append("*").toString();
            }
			// the row in white, balls and runs in orange (setFontColor sets the text colour, selectFont the font)
			GameHost.setFontColor(GameHost.textRenderer, -1);
			GameHost.textRenderer.draw(leftX, textY, nameText.getBytes(), 8);
            if (match.scorecard.batters[i].status != 142 || i == match.scorecard.strikerIndex || i == match.scorecard.nonStrikerIndex) {
                GameHost.setFontColor(GameHost.textRenderer, -618212);
                GameHost.textRenderer.draw(col_a, textY, balls, 8);
                GameHost.textRenderer.draw(-col_d, textY, runs, 16);
                if (match.scorecard.batters[i].status != 142) {
                    GameHost.setFontColor(GameHost.textRenderer, -1);
                    GameHost.textRenderer.draw(col_c, textY, out, 8);
                }
				else {
                    GameHost.setFontColor(GameHost.textRenderer, -1);
                    GameHost.textRenderer.draw(col_c, textY, notOut, 8);
                }
            }
		}
	}


	/**
	 * Shortens a name that would run past the given width; the striker's name
	 * loses one more character to leave room for its asterisk.
	 */
	private String truncateText(String text, int maxWidth, boolean isStriker)
	{
		String truncated = "";
		int offset = 2;
		if (isStriker) {
			offset++;
		}
		for (int i = 0; i < text.length(); ++i) {
			if (i > 0) {
				truncated = text.substring(0, i);
				int width = GameHost.textRenderer.measureWidth(truncated.getBytes(), ListMenu.theme);
				if ((leftX + width) >= maxWidth - 1) {
					truncated = truncated.substring(0, Math.max(0, i - offset));
					break;
				}
			}
		}

	    return truncated;
	}


	/**
	 * Draws the boundary scorecard.
	 */
	public final void drawBoundaries() 
	{
        //-------------------------------[ setup world ]-------------------------------

        String side = GameHost.labelsA[32];

        // titles
        drawSummaryBox(engine.innings.battingTeam, side);

        // x positions
        int x = 2 + (GameHost.screenWidth - ListMenu.scrollBarImage.width >> 2);
        int w = ListMenu.scrollBarImage.width;
        int col_a;
        int col_b;

        //-------------------------------[ draw items ]-------------------------------

        // set text properties
        GameHost.setFontAndColor(GameHost.textRenderer, ListMenu.theme, -1);
        col_a = GameHost.textRenderer.measureWidth("(444)".getBytes(), ListMenu.theme);
        int col_w = GameHost.textRenderer.measureWidth("(4's)".getBytes(), ListMenu.theme);
        col_b = col_w + 15 + 2;
        int col_c = col_b + col_w + 2;
        int col_d = col_c + col_a + 2;
        int textY = footerTop + 2;
        GameHost.textRenderer.draw(-col_c, textY, "B'S".getBytes(), 16);
        GameHost.textRenderer.draw(-col_d, textY, "R'S".getBytes(), 16);
        GameHost.textRenderer.draw(-col_b, textY, "4'S".getBytes(), 16);
        GameHost.textRenderer.draw(-15, textY, "6'S".getBytes(), 16);

        // draw batting list
		for (int i = topRow; i < topRow + rowCount; ++i) {
            // set text y
            int y = rowsTop + (i - topRow) * 21;
            textY = y + 2 + (19 - GameHost.textRenderer.getLineHeight(ListMenu.theme) >> 1) - 1;
            // look up the name bytes and the figures
            byte[] name = GameHost.teamData.teams[GameHost.resolveTeam(2, engine.mode)].players[match.scorecard.batters[i].playerId].name;
            byte[] balls = new StringBuffer(String.valueOf(match.scorecard.batters[i].balls)).toString().getBytes();
            byte[] runs = new StringBuffer(String.valueOf(match.scorecard.batters[i].runs)).toString().getBytes();
            byte[] fours = new StringBuffer(String.valueOf(match.scorecard.batters[i].fours)).toString().getBytes();
            byte[] sixes = new StringBuffer(String.valueOf(match.scorecard.batters[i].sixes)).toString().getBytes();
            // draw bat row
            Rect r;
            (r = new Rect()).set(x, y, w, 19);
            if (i == match.scorecard.strikerIndex || i == match.scorecard.nonStrikerIndex) {
                if (match.scorecard.batters[i].status == 142) {
                    GameHost.screen.fillRect(r, -5210879, true);
                }
                else {
                    GameHost.screen.fillRect(r, -14152703, true);
                }
            }
			else {
                GameHost.screen.fillRect(r, -14152703, true);
			}
			String nameText = GameHost.bytesToString(name);
            //-----
            if (i == match.scorecard.strikerIndex && match.scorecard.batters[i].status == 142) {
                nameText = new StringBuffer(nameText).append("*").toString();
            }
            GameHost.textRenderer.draw(leftX, textY, nameText.getBytes(), 8);
            if (match.scorecard.batters[i].status != 142 || i == match.scorecard.strikerIndex || i == match.scorecard.nonStrikerIndex) {
                GameHost.textRenderer.draw(-col_c, textY, balls, 16);
                GameHost.textRenderer.draw(-col_d, textY, runs, 16);
                GameHost.textRenderer.draw(-col_b, textY, fours, 16);
                GameHost.textRenderer.draw(-15, textY, sixes, 16);
            }
		}
	}


	/**
	 * Draws the bowlers scorecard.
	 */
	public final void drawBowlers()
	{
        //-------------------------------[ setup world ]-------------------------------

        String side = GameHost.labelsA[33];

        // titles
        drawSummaryBox(engine.innings.bowlingTeam, side);

        // x positions
		int x = 2 + (GameHost.screenWidth - ListMenu.scrollBarImage.width >> 2);
		int w = ListMenu.scrollBarImage.width;
		int col_a;
		int col_b;
		int col_c;

        //-------------------------------[ draw items ]-------------------------------

        // set text properties
        GameHost.setFontAndColor(GameHost.textRenderer, ListMenu.theme, -1);
        int textY = footerTop + 2;
        col_a = GameHost.textRenderer.measureWidth("(444)".getBytes(), ListMenu.theme);
        col_b = 2 + (GameHost.textRenderer.measureWidth("(44)".getBytes(), ListMenu.theme)) + 20;
        col_c = col_b + col_a + 2;
        GameHost.textRenderer.draw(-col_c, textY, "O".getBytes(), 16);
        GameHost.textRenderer.draw(-col_b, textY, "R".getBytes(), 16);
        GameHost.textRenderer.draw(-20, textY, "W".getBytes(), 16);

		// pre-process list: bowlers who have bowled (and the current one) come first
		int[] bowl_list = new int[rowCount];
		int filled = 0;
		for (int i = topRow; i < topRow + rowCount; ++i) {
			// check if bowler bowled at least one ball
			if ((match.scorecard.bowlers[i].balls + match.scorecard.bowlers[i].fours + match.scorecard.bowlers[i].sixes) > 0) {
				bowl_list[filled++] = i;
			}
			else if (i == CricketGame.selection.currentBowler) {
				bowl_list[filled++] = i;
			}
		}

		for (int i = topRow; i < topRow + rowCount; ++i) {
			if ((match.scorecard.bowlers[i].balls + match.scorecard.bowlers[i].fours + match.scorecard.bowlers[i].sixes) <= 0 && i != CricketGame.selection.currentBowler) {
				bowl_list[filled++] = i;
			}
		}

        // draw bowling list
		for (int i = topRow; i < topRow + rowCount; ++i) {
			int index = bowl_list[i - topRow];
            // set text y
            int y = rowsTop + (i - topRow) * 21;
            textY = y + 2 + (19 - GameHost.textRenderer.getLineHeight(ListMenu.theme) >> 1) - 1;
            // overs as "overs.balls"
			int balls = match.scorecard.bowlers[index].balls % engine.innings.ballsPerOver;
			int overs = match.scorecard.bowlers[index].balls / engine.innings.ballsPerOver;
			String oversText = "";
			if (balls > 0) {
				oversText = "" + overs + "." + balls;
			}
			else {
				oversText = "" + overs;
			}
			int selectedBowler = 0;
			if (index == CricketGame.selection.currentBowler) {
				selectedBowler = 1;
			}
			if (engine.innings.hasFlag(2048)) {
				selectedBowler = 0;
			}
			if (engine.innings.hasFlag(4096)) {
				selectedBowler = 0;
			}
            byte[] name = GameHost.teamData.teams[GameHost.resolveTeam(1, engine.mode)].players[match.scorecard.bowlers[index].playerId].name;
            byte[] oversBytes =  oversText.getBytes();
			byte[] runs = new StringBuffer(String.valueOf(match.scorecard.bowlers[index].runs)).toString().getBytes();
            byte[] wickets = new StringBuffer(String.valueOf(match.scorecard.bowlers[index].wickets)).toString().getBytes();
			// draw bowl row
			Rect r;
			(r = new Rect()).set(x, y, w, 19);
			if (selectedBowler == 1) {
				GameHost.screen.fillRect(r, -5210879, true);
			}
			else {
				GameHost.screen.fillRect(r, -14152703, true);
			}
			String nameText = GameHost.bytesToString(name);
			GameHost.textRenderer.draw(leftX, textY, nameText.getBytes(), 8);
			if ((match.scorecard.bowlers[index].balls + match.scorecard.bowlers[index].fours + match.scorecard.bowlers[index].sixes) > 0 || selectedBowler == 1) {
				GameHost.textRenderer.draw(-col_c, textY, oversBytes, 16);
				GameHost.textRenderer.draw(-col_b, textY, runs, 16);
				GameHost.textRenderer.draw(-20, textY, wickets, 16);
			}
		}
	}


	/**
	 * Builds the status message for the current match state.
	 *
	 * @return the message bytes, or null when there is nothing to show
	 */
	private byte[] buildStatusLine()
	{
		//-------------------------------[ setup world ]-------------------------------

		String delivery = "";
		String shot = "";
		String total = "";
		String space = "     ";

		//-------------------------------[ operate ]-------------------------------

		if (engine.innings.hasFlag(1024)) {
			switch (engine.innings.getOvers()) {
				case 1:
				case 21:
				case 31:
				case 41:
				case 51:
				case 61:
				case 71:
				case 81:
				case 91:
					delivery = GameHost.labelsA[168];
					break;
				case 2:
				case 22:
				case 32:
				case 42:
				case 52:
				case 62:
				case 72:
				case 82:
				case 92:
					delivery = GameHost.labelsA[169];
					break;
				case 3: 
				case 23:
				case 33:
				case 43:
				case 53:
				case 63:
				case 73:
				case 83:
				case 93:
					delivery = GameHost.labelsA[170];
					break;
				default:
					delivery = GameHost.labelsA[171];
					break;
			}
		}

		if (GameHost.stage == 0 && GameHost.gameMode == 1) {
			countB = GameHost.oversPlayed / GameHost.overLimit;
			if (engine.innings.hasFlag(262144)) {
				switch (countB) {
					case 1: total = new StringBuffer("1").append(GameHost.labelsA[168]).toString(); break;
					case 2: total = new StringBuffer("2").append(GameHost.labelsA[169]).toString(); break;
					case 3: total = new StringBuffer("3").append(GameHost.labelsA[170]).toString(); break;
					case 4: total = new StringBuffer("4").append(GameHost.labelsA[171]).toString(); break;
					case 5: total = new StringBuffer("5").append(GameHost.labelsA[171]).toString(); break;
				}
			}
			if (engine.mode == 1) {
				if (TurnState.countFilled(engine.innings.slotsA) == 1) {
					shot = new StringBuffer().append(TurnState.countFilled(engine.innings.slotsA)).append(GameHost.labelsA[168]).append(" ").toString();
				}
				else {
					shot = new StringBuffer("2").append(GameHost.labelsA[169]).append(" ").toString();
				}
			}
			else if (engine.mode == 0) {
				if (TurnState.countFilled(engine.innings.slotsB) == 1) {
					shot = new StringBuffer().append(TurnState.countFilled(engine.innings.slotsB)).append(GameHost.labelsA[168]).append(" ").toString();
				}
				else {
					shot = new StringBuffer("2").append(GameHost.labelsA[169]).append(" ").toString();
				}
			}
		}

		int wicketsLeft;
		int runMargin;
		String runs = "";
		String runsWord = " Runs";
		String wicketsWord = " Wickets";

		if (engine.innings.hasFlag(4096)) {
			wicketsLeft = 10 - engine.innings.getWickets();
			runMargin = engine.innings.bowlingSideRuns() - engine.innings.battingSideRuns();
			runs = "";
			total = new StringBuffer("\f").append('\u0004').append("=").append(space).append(GameHost.labelsA[154]).toString();
			if (wicketsLeft == 1) {
				wicketsWord = " Wicket";
			}
			if (runMargin == 1) {
				runsWord = " Run";
			}
			if (engine.innings.hasMask((short) 4)) {
				if (engine.getMode() == 0) {
					runs = new StringBuffer("by \f").append('\u0004').append("=").append(runMargin).append(runsWord).toString();
				}
				else if (engine.getMode() == 1) {
					runs = new StringBuffer("by \f").append('\u0004').append("=").append(wicketsLeft).append(wicketsWord).toString();
				}
				total = new StringBuffer(total).append("\f").append('\u0004').append("=").append('\n').append(space).append(GameHost.labelsA[221 + GameHost.opponentTeam]).append("\f").append('\u0004').append("=").append(" Won ").append(runs).toString();
			}
			else if (engine.innings.hasMask((short) 2)) {
				if (engine.getMode() == 1) {
					runs = new StringBuffer("by \f").append('\u0004').append("=").append(runMargin).append(runsWord).toString();
				}
				else if (engine.getMode() == 0) {
					runs = new StringBuffer("by \f").append('\u0004').append("=").append(wicketsLeft).append(wicketsWord).toString();
				}
				total = new StringBuffer(total).append("\f").append('\u0004').append("=").append('\n').append(space).append(GameHost.labelsA[221 + GameHost.playerTeam]).append("\f").append('\u0004').append("=").append(" Won ").append(runs).toString();
			}
			else if (engine.innings.hasMask((short) 1)) {
				if (GameHost.stage == 0 && GameHost.gameMode == 1) {
					total = new StringBuffer("\f").append('\u0004').append("=").append(space).append("Match Draw").toString();
				}
				else {
					total = new StringBuffer("\f").append('\u0004').append("=").append(space).append(GameHost.labelsA[158]).toString();
				}
			}
		}
		else if (engine.innings.hasFlag(2048)) {
			runs = new StringBuffer("/").append(engine.innings.getWickets()).toString(); 
			if (engine.innings.getWickets() == 10) {
				runs = "";
			}
			if (GameHost.stage == 0 && GameHost.gameMode == 1) {
				total = new StringBuffer("\f").append('\u0004').append("=").append(space).append(shot).append(GameHost.labelsA[153]).toString();
			}
			else {
				total = new StringBuffer("\f").append('\u0004').append("=").append(space).append(GameHost.labelsA[153]).toString();
			}
			total = new StringBuffer(total).append("\f").append('\u0004').append("=").append('\n').append(space).append(GameHost.labelsA[221 + engine.innings.battingTeam]).append("\f").append('\u0004').append("=").append(" ").append(engine.innings.getScore()).append(runs).toString();
		}
		else if (engine.innings.hasFlag(262144)) {
			runs = new StringBuffer(" / ").append(engine.innings.getWickets()).toString(); 
			if (engine.innings.getWickets() == 10) {
				runs = "";
			}
			total = new StringBuffer("\f").append('\u0004').append("=").append(space).append(GameHost.labelsA[162]).append(" ").append(total).append(" ").append(GameHost.labelsA[279]).toString();
			total = new StringBuffer(total).append("\f").append('\u0004').append("=").append('\n').append(space).append(GameHost.labelsA[221 + engine.innings.battingTeam]).append("\f").append('\u0004').append("=").append(" ").append(GameHost.labelsA[164]).append(" ").append(engine.innings.getScore()).append(runs).toString();
		}
		else if (engine.innings.hasFlag(1024)) {
			runs = new StringBuffer("/").append(engine.innings.getWickets()).toString(); 
			if (engine.innings.getWickets() == 10) {
				runs = "";
			}
			total = new StringBuffer("\f").append('\u0004').append("=").append(space).append(GameHost.labelsA[162]).append(" ").append(engine.innings.getOvers()).append(delivery).append(" ").append(GameHost.labelsA[163]).toString();
			total = new StringBuffer(total).append("\f").append('\u0004').append("=").append('\n').append(space).append(GameHost.labelsA[221 + engine.innings.battingTeam]).append("\f").append('\u0004').append("=").append(" ").append(GameHost.labelsA[164]).append(" ").append(engine.innings.getScore()).append(runs).toString();
		}
		else {
			return null;
		}

		return total.getBytes();
	}


	/**
	 * Builds the status message buffer and lays out the box it is drawn in.
	 */
	void updateStatus() 
	{
		//-------------------------------[ setup world ]-------------------------------

		clearStatus();
        engine.message = "";
        int length = 0;

        //-------------------------------[ operate ]-------------------------------

        byte[] message = buildStatusLine();

        if (GameHost.stage == 2 && GameHost.gameMode == 1) {
			if (retryPending) {
				message = new StringBuffer(String.valueOf(GameHost.labelsA[221 + GameHost.teamB])).append(GameHost.labelsA[138]).toString().getBytes();
			}
		}

		if (message != null) {
			GameHost.messageBar.reset();
			length += (message.length + 1); 
		}

		if (length > 0) {
			statusX = GameHost.screenWidth;
			statusMinX = statusX;
			buffer = new byte[length];
			GameHost.clearBytes(buffer);
		}
		else {
			return;
		}
		if (message != null) {
			GameHost.copyBytes(buffer, message, 0);
		}
		if (!(engine.innings.hasFlag(1024) || engine.innings.hasFlag(2048) || engine.innings.hasFlag(4096))) {
			headerMode = 7;
		}
		else {
			headerMode = 2;
		}
		lastTouchY = -1;
		if (this.buffer == null) {
			return;
		}
		if (this.buffer.length == 0) {
			return;
		}
		// size the box to the text and center it vertically
		GameHost.setTextArea(GameHost.textRenderer, GameHost.rect);
		GameHost.setFontColor(GameHost.textRenderer, 4);
		int textHeight = TextRenderer.findEnd(this.buffer);
		int lineHeight = GameHost.textRenderer.getLineHeight();
		textHeight = GameHost.textRenderer.measureHeight(this.buffer, 0, textHeight);
		this.statusBox.x = 0;
		this.statusBox.width = GameHost.screenWidth;
		this.statusBox.height = lineHeight + textHeight;
		this.statusBox.y = GameHost.screenHeight - this.statusBox.height >> 1;
	}


	/**
	 * Draws the scrolling status message with the winning side's sprite.
	 */
	public final void drawOut()
	{
		if (buffer == null) {
			return;
		}
		if (buffer.length == 0) {
			return;
		}

		//-------------------------------[ setup world ]-------------------------------

		Rect r = new Rect();
		engine.setClickEnabled(true);

		//-------------------------------[ operate ]-------------------------------

		GameHost.setTextArea(GameHost.textRenderer, statusBox);
		GameHost.setFontColor(GameHost.textRenderer, 4);
		GameHost.screen.fillRect(statusBox, -14152703, true);
		r.set(statusBox.x, statusBox.y - 10, statusBox.width, 10);
		GameHost.screen.fillRect(r, -14152703, true);
		r.set(statusBox.x, statusBox.y + statusBox.height, statusBox.width, 10);
		GameHost.screen.fillRect(r, -14152703, true);
		GameHost.setFontColor(GameHost.textRenderer, 4);

		// slide the text in, then the lines
		int x = GameHost.screenWidth + GameHost.screenWidth / 2 >> 1;
		if (statusX > x) {
			statusX -= x;
		}
		else if (statusMinX > GameHost.screenWidth >> 3) {
			statusMinX -= GameHost.screenWidth >> 3;
		}
		GameHost.textRenderer.draw(statusX, 0, buffer, 66);
		if (!engine.innings.hasMask((short) 1)) {
				int team = engine.innings.battingTeam;
				if (engine.innings.hasFlag(4096)) {
					if (engine.innings.hasMask((short) 2)) {
						team = GameHost.playerTeam;
					}
					else if (engine.innings.hasMask((short) 4)) {
						team = GameHost.opponentTeam;
					}
				}
				if (team == 0) {
					x = statusX - (GameHost.rightSprite.width >> 2);
					int y = statusBox.y + (statusBox.height - GameHost.rightSprite.height >> 1);
					ScreenPainter.drawSprite(GameHost.rightSprite, x, y, 0, 0, GameHost.rightSprite.width, GameHost.rightSprite.height, 0);
				}
				else if (team == 1) {
					x = statusX - (GameHost.leftSprite.width >> 2);
					int y = statusBox.y + (statusBox.height - GameHost.leftSprite.height >> 1);
					ScreenPainter.drawSprite(GameHost.leftSprite, x, y, 0, 0, GameHost.leftSprite.width, GameHost.leftSprite.height, 0);
				}
			}
		r.set(statusBox.x, statusBox.y - 2, GameHost.screenWidth - statusMinX, 2);
		GameHost.screen.fillRect(r, -618212, true);
		r.set(statusMinX, statusBox.y + statusBox.height, GameHost.screenWidth - statusMinX, 2);
		GameHost.screen.fillRect(r, -618212, true);
	}


	/**
	 * Drops the status message and resets its box.
	 */
	private void clearStatus() 
	{
		if (buffer != null) {
			buffer = null;
		}
        statusBox.clear();
        startTime = 0L;
	}


	/**
	 * Resets the frame counter and marker positions.
	 */
	private void resetLayout() 
	{
        frameCount = 0;
        markerPoint.set(280, 27);
		marker.set(hudBar.width - pivot.width, 0);
        if (fieldMarker.isReady()) {
            fieldMarker.start(0, 0, markerPoint.x, markerPoint.y);
			fieldMarker.setEnabled(false);
        }
	}

    private GameHost game;
    private boolean stripDirty;
    private boolean dirty = false;
    /**
     * Selects which branch of onKeyPressed handles gameplay keys. slideTransition sets it to 0 while
     * the covering rect is in place and restores it from inningsIndex when the rect has moved
     * away.
     */
    /**
     * The menu that was open before runState switched to another one; -1 when there was none.
     */
    int lastEvent;
    private boolean transitionActive;
    public static boolean autoMode;
    /**
     * While false, menu navigation keys on release return early, and in play only key 29 sets it
     * true again. Mode 10 clears it when key 29 calls setMode(1).
     */
    /**
     * Number of visible rows. The scroll helpers compare it with the list length.
     */
    /**
     * Top visible row. It stays between 0 and the total rows minus rowCount, and it only moves
     * when more than one row is hidden.
     */
    /**
     * Gives one retry per ending in stage 2 of gameMode 1. It is cleared every time the ending
     * goes to runState(2).
     */
    /**
     * Set together with lastKeyCode on every gameplay key press and cleared on the next processed
     * release, so both describe the key currently held.
     */

    private void setSlot(int index) {
        // frameCount is also the index that drawPickHint passes to celebration, so this call changes
        // which celebration entry is advanced and rendered.
        frameCount = index;
        fieldMarker.start(frameCount, 0, markerPoint.x, markerPoint.y);
        // fieldMarker is started at the marker point but left disabled.
        fieldMarker.setEnabled(false);
    }

    private void stopCelebration() {
        // Acts only when celebration is enabled. It both disables and stops celebration, undoing the two flags
        // that positionMenu sets.
        if (celebration.isEnabled()) {
            celebration.setEnabled(false);
            celebration.setVisible(false);
        }
    }

    private void positionMenu(int index) {
        Rect bounds = celebration.getBounds(index);
        int dx = 0;
        int dy = 0;
        // Per-index offsets from the centred, bottom-aligned spot. Indices 2 and 3 share one
        // offset, and any index above 3 gets none.
        switch (index) {
            case 0:
                dx = 70;
                dy = 0;
                break;
            case 1:
                dx = 21;
                dy = 44;
                break;
            case 2:
            case 3:
                dx = 0;
                dy = 34;
                break;
            default:
                break;
        }
        // Shift binds looser than minus, so this halves (screenWidth - bounds.width). Example:
        // width 240, bounds 100, index 0 gives (140 >> 1) + 70 = 140.
        int x = (GameHost.screenWidth - bounds.width >> 1) + dx;
        // Bottom-aligns the bounds and then pushes them down by dy + 4. Example: height 320,
        // bounds 60, index 1 gives 320 - 60 + 44 + 4 = 308.
        int y = GameHost.screenHeight - bounds.height + dy + 4;
        position.x = x;
        position.y = y;
        // startWith is given the position just written, and the sequence is then both run and
        // enabled so it advances and draws.
        celebration.startWith(index, position.x, position.y, (byte) 1);
        celebration.setVisible(true);
        celebration.setEnabled(true);
    }

    public final void drawPickHint(long time) {
        // In autoMode celebration is not advanced, but it is still rendered below. When the sequence at
        // frameCount finishes, active is cleared.
        if (!autoMode) {
            celebration.advance(time, frameCount);
            if (celebration.isFinished(frameCount)) {
                dirty = true;
                active = false;
            }
        }
        // dirty is set on every call, whether or not celebration advanced, so every tick marks the
        // screen for redraw.
        dirty = true;
        celebration.render(frameCount);
    }

    // Slides the overlay in, switches mode, then slides it out again.
    public final void slideTransition() {
        // Does nothing unless transitionActive is set. reset clears it, so the transition only runs once
        // transitionActive is set true.
        if (transitionActive) {
            // First phase: move the rect's left edge from the right side toward 0.
            if (!hasExtra) {
                int step;
                // The step is x / 1024 with a floor of 20, so at normal screen widths it is always
                // 20. Example: x = 240 gives 240 >> 10 = 0, so the step is raised to 20 and the
                // rect reaches 0 after 12 calls.
                if ((step = overlayRect.x >> 10) < 20) {
                    step = 20;
                }
                if (overlayRect.x >= step) {
                    overlayRect.x -= step;
                    return;
                }
                // Once the left edge is within one step of 0, the rect snaps to the full screen
                // rect and phase two begins. An inningsIndex of -1 means no mode change is
                // pending.
                overlayRect.copyFrom(GameHost.rect);
                hasExtra = true;
                if (inningsIndex != -1) {
                    setMode(inningsIndex);
                }
                // Forced to 0 after setMode, so key 27 in onKeyPressed does not call runState(0)
                // while the screen is covered.
                lastMode = 0;
                return;
            }
            int step;
            // Second phase measures the right edge, (x + width) >> 10, with the same floor of 20.
            // Example: x = 0, width = 240 moves 20 per call until the right edge drops below 20.
            if ((step = overlayRect.x + overlayRect.width >> 10) < 20) {
                step = 20;
            }
            if (overlayRect.x + overlayRect.width >= step) {
                overlayRect.x -= step;
                return;
            }
            // lastMode is restored before reset runs, because reset overwrites inningsIndex with
            // -1.
            lastMode = inningsIndex;
            reset();
            GameHost.messageBar.visible = true;
            GameHost.frameTimer.reset();
        }
    }

    private void setPending(int index) {
        // reset must come first because it clears inningsIndex. Storing the index afterwards keeps
        // the pending mode for slideTransition.
        reset();
        this.inningsIndex = index;
    }

    private void reset() {
        transitionActive = false;
        hasExtra = false;
        inningsIndex = -1;
        // Places the rect one screen width to the right, fully off screen, which is where
        // slideTransition's first phase starts.
        overlayRect.set(GameHost.screenWidth, 0, GameHost.screenWidth, GameHost.screenHeight);
        footerRect.copyFrom(GameHost.rect);
    }

    public final void renderFrame() {
        // The covering rect is drawn filled, but only while innings holds flag 2048.
        if (engine.innings.hasFlag(2048)) {
            GameHost.screen.fillRect(overlayRect, -16777216, true);
        }
    }

    /** Back to the start of the shot for a retry: both trails start again. */
    final void resetShot() {
        trail.ballTrail.restart();
        trail.shotTrail.restart();
    }

    /** Takes the tutorial's key prompt down. */
    final void clearHints() {
        GameHost.messageBar.hide();
    }

    /** The fielding view's marker: its track runs on and is drawn. */
    final void updateFieldView(long delta) {
        fieldMarker.advance(delta, frameCount);
        fieldMarker.render(frameCount);
    }

    public final void forwardInput(int keyCode, long time) {
        // Only queues the key with its time. Handling happens wherever input is drained.
        input.push(keyCode, time);
    }

    private void decreaseScroll() {
        // There are 11 rows unless menu 4, the bowling card, is open, which has linkCount bowlers.
        int rows = 11;
        if (currentMenu == 4) {
            rows = match.scorecard.linkCount;
        }
        // Scrolls up only when more than one row is hidden and the view is not already at the top.
        if (rows - rowCount > 1 && topRow > 0) {
            topRow--;
        }
    }

    private void increaseScroll() {
        int rows = 11;
        if (currentMenu == 4) {
            rows = match.scorecard.linkCount;
        }
        int limit;
        // limit is the largest top offset. Example: 11 rows with rowCount 8 give limit 3, so
        // topRow can rise from 0 to 3.
        if ((limit = rows - rowCount) > 1 && topRow < limit) {
            topRow++;
        }
    }

    protected final void onKeyPressed(int keyCode, int value) {
        CricketGame.keyDown(keyCode);
        // With a menu open, a press only handles key 27: it stores value as the row selection, or
        // applies the AI level in menu 5. Every other case returns without running the gameplay
        // handling below.
        if (currentMenu != -1) {
            switch (keyCode) {
                case 27:
                    if (currentMenu == 5) {
                        // Item ids from 241 upward map to AI levels, for example id 243 gives
                        // level 2. The level is kept in CricketGame.fieldSetting so that a release of key
                        // 29 can restore it after horizontal moves change the level live.
                        CricketGame.fieldSetting = menus.items[menus.rows[currentMenu].selection].start - 241;
                        engine.aiController.setPitchLayout(CricketGame.fieldSetting);
                        engine.resetFielders();
                        return;
                    }
                    menus.rows[currentMenu].selection = value;
                    break;
                default:
                    break;
            }
            return;
        }
        // Key 27 outside menus returns to state 0, except in modes 0 and 10, while loading is
        // shown, or while buffer is set.
        if (currentMenu == -1 && !CricketCanvas.showLoading && buffer == null && keyCode == 27) {
            switch (lastMode) {
                case 0:
                case 10:
                    break;
                default:
                    runState(0, true);
                    if (!animating) {
                        animating = true;
                        CricketGame.selection.batters[CricketGame.selection.strikerIndex].active = true;
                        idleTicks = 0L;
                    }
                    break;
            }
        }
        if (currentMenu == -1) {
            // While not animating, keys 21 and 8 are swallowed here and key 29 resumes, enabling
            // the current match item and resetting the idle count.
            if (!animating) {
                if (keyCode == 21 || keyCode == 8) {
                    return;
                }
                if (keyCode == 29) {
                    animating = true;
                    CricketGame.selection.batters[CricketGame.selection.strikerIndex].active = true;
                    idleTicks = 0L;
                }
            }
            hasSelection = true;
            lastKeyCode = keyCode;
            switch (lastMode) {
                case 1:
                    {
                        // Keys 8, 21 and 27 are excluded here because they confirm actions
                        // elsewhere in this mode.
                        if (engine.getMode() == 0 && !fastForward && keyCode != 8 && keyCode != 21 && keyCode != 27) {
                            engine.tryRunAdjust(keyCode);
                        }
                        // The dial only moves in game mode 1, while animating, and before its
                        // answer is locked.
                        if (engine.getMode() == 1 && animating && !engine.pitchTarget.locked) {
                            Point point;
                            (point = new Point()).x = engine.pitchTarget.aimPoint.x;
                            point.y = engine.pitchTarget.aimPoint.y;
                            // Each direction moves by 5. Example: offset (40, 60) with key 5
                            // becomes (45, 60). Keys 8, 21 and 27 move the dial to the unchanged
                            // point and lock it.
                            switch (keyCode) {
                                case 1:
                                case 18:
                                    point.y -= 5;
                                    break;
                                case 2:
                                case 20:
                                    point.x -= 5;
                                    break;
                                case 5:
                                case 22:
                                    point.x += 5;
                                    break;
                                case 6:
                                case 24:
                                    point.y += 5;
                                    break;
                                case 8:
                                case 21:
                                case 27:
                                    engine.pitchTarget.moveTo(point);
                                    engine.pitchTarget.lockAnswer();
                                    break;
                                default:
                                    break;
                            }
                            engine.pitchTarget.moveTo(point);
                        }
                        // Key 10 toggles pause only once the innings has advanced, and never in
                        // stage 0 of gameMode 1. In that case break leaves the mode case and also
                        // skips layoutButtons.
                        if (keyCode == 10) {
                            if (GameHost.stage == 0 && GameHost.gameMode == 1) {
                                break;
                            }
                            if (engine.innings.advanced) {
                                GameHost.paused = !GameHost.paused;
                            }
                        }
                        layoutButtons();
                        break;
                    }
                case 3:
                    if (engine.getMode() == 0 && !fastForward && keyCode != 8 && keyCode != 21 && keyCode != 27) {
                        engine.tryRunAdjust(keyCode);
                    }
                    switch (keyCode) {
                        case 8:
                        case 21:
                        case 27:
                            // Confirm keys move mode 3 on to mode 4 only in game mode 1 and when
                            // not paused.
                            if (engine.getMode() == 1 && !GameHost.paused) {
                                setMode(4);
                            }
                            break;
                        default:
                            break;
                    }
                    if (keyCode == 10) {
                        if (GameHost.stage == 0 && GameHost.gameMode == 1) {
                            break;
                        }
                        if (engine.innings.advanced) {
                            GameHost.paused = !GameHost.paused;
                        }
                    }
                    layoutButtons();
                    break;
                case 4:
                    if (engine.getMode() == 0 && !fastForward && keyCode != 8 && keyCode != 21 && keyCode != 27) {
                        engine.tryRunAdjust(keyCode);
                    }
                    switch (keyCode) {
                        case 8:
                        case 21:
                        case 27:
                            // The same confirm keys move mode 4 on to mode 5. active is cleared
                            // even when no mode change happens.
                            if (engine.getMode() == 1 && !GameHost.paused) {
                                setMode(5);
                            }
                            if (active) {
                                active = false;
                            }
                            break;
                        default:
                            break;
                    }
                    if (keyCode == 10) {
                        if (GameHost.stage == 0 && GameHost.gameMode == 1) {
                            break;
                        }
                        if (engine.innings.advanced) {
                            GameHost.paused = !GameHost.paused;
                        }
                    }
                    layoutButtons();
                    break;
                case 5:
                    // Unlike modes 1, 3 and 4, every key, including the confirm keys, goes to
                    // tryRunAdjust here.
                    if (engine.getMode() == 0 && !fastForward) {
                        engine.tryRunAdjust(keyCode);
                    }
                    if (keyCode == 10) {
                        if (GameHost.stage == 0 && GameHost.gameMode == 1) {
                            break;
                        }
                        if (engine.innings.advanced) {
                            GameHost.paused = !GameHost.paused;
                        }
                    }
                    layoutButtons();
                    break;
                case 6:
                    if (!finished) {
                        switch (keyCode) {
                            case 8:
                            case 21:
                                // Keys 8 and 21 trigger the bowler check only in game mode 0 and
                                // when not finished or paused. The outer finished test makes the
                                // inner one redundant.
                                if (engine.mode == 0 && !finished && !GameHost.paused) {
                                    engine.checkBowlerHit();
                                    active = false;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // In fastForward only keys 21 and 8 reach handleInput. Otherwise every key
                    // does. Pause blocks both.
                    if (fastForward && (keyCode == 21 || keyCode == 8)) {
                        if (!GameHost.paused) {
                            engine.handleInput(keyCode);
                        }
                    } else if (!fastForward && !GameHost.paused) {
                        engine.handleInput(keyCode);
                    }
                    if (keyCode == 10) {
                        if (GameHost.stage == 0 && GameHost.gameMode == 1) {
                            break;
                        }
                        if (engine.innings.advanced) {
                            GameHost.paused = !GameHost.paused;
                        }
                    }
                    layoutButtons();
                    break;
                case 10:
                    switch (keyCode) {
                        case 1:
                        case 18:
                            GameHost.panelRenderer.notifyScroll(1);
                            break;
                        case 6:
                        case 24:
                            GameHost.panelRenderer.notifyScroll(2);
                            break;
                        // Key 29 leaves mode 10 for mode 1 and clears animating, so play waits for
                        // another key 29 before it resumes.
                        case 29:
                            setMode(1);
                            idleTicks = 0L;
                            animating = false;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Keys 17 and 19 switch debugMode on and off, but only in modes up to 6 and when help
            // is enabled.
            if (lastMode <= 6 && GameHost.helpEnabled) {
                if (keyCode == 17) {
                    debugMode = true;
                    return;
                }
                if (keyCode == 19) {
                    debugMode = false;
                }
            }
        }
    }

    protected final void onKeyReleased(int keyCode, int value) {
        // A release is processed only when CricketCanvas.keyReleased is set. The flag is cleared at
        // the end, so each release is handled at most once.
        if (CricketCanvas.keyReleased) {
            hasSelection = false;
            lastKeyCode = -1;
            // While paused, keys 21 and 8 are dropped. Key 29 unpauses and then falls through to
            // the normal handling below.
            if (GameHost.paused) {
                if (keyCode == 21 || keyCode == 8) {
                    return;
                }
                if (keyCode == 29) {
                    GameHost.paused = false;
                }
            }
            // In mode 8 with no menu open, the confirm keys choose what comes next based on flags
            // held by innings.
            if (currentMenu == -1 && lastMode == 8) {
                switch (keyCode) {
                    case 8:
                    case 21:
                    case 27:
                        clearStatus();
                        if (engine.innings.hasFlag(4096)) {
                            stripDirty = false;
                            if (GameHost.gameMode == 2) {
                                CricketCanvas.showLoading = true;
                                if (engine.innings.resultMask == 2) {
                                    // Layout 19 is the last one: it pauses and goes to state 36.
                                    // Otherwise marker is raised to at least layoutIndex + 1 and
                                    // layoutIndex advances, capped at 19. Example: index 5, marker
                                    // 5 gives marker 6, index 6, then state 35.
                                    if (MatchScreen.layoutIndex == 19) {
                                        MatchScreen.paused = true;
                                        GameHost.saveManager.saveState();
                                        runState(36, true);
                                    } else {
                                        if (MatchScreen.layoutIndex >= MatchScreen.marker) {
                                            MatchScreen.marker = (byte) (MatchScreen.layoutIndex + 1);
                                        }
                                        if (MatchScreen.layoutIndex < 19) {
                                            MatchScreen.layoutIndex++;
                                        }
                                        GameHost.saveManager.saveState();
                                        runState(35, true);
                                    }
                                } else {
                                    runState(33, true);
                                }
                            } else if (!retryPending && GameHost.stage == 2 && GameHost.gameMode == 1) {
                                if (engine.innings.hasMask((short) 1)) {
                                    retryPending = true;
                                    setMode(8);
                                } else {
                                    retryPending = false;
                                    runState(2, true);
                                }
                            } else {
                                retryPending = false;
                                runState(2, true);
                            }
                        } else if (engine.innings.hasFlag(1024) || engine.innings.hasFlag(2048)) {
                            if (GameHost.gameMode != 2) {
                                busy = false;
                                savePending = true;
                                // Events 27 to 29 and menu 31 go straight to state 20 and clear
                                // savePending. Otherwise skipPrompt is used once to do the same,
                                // and game mode picks between states 23 and 20.
                                if (lastEvent != 27 && lastEvent != 28 && lastEvent != 29 && currentMenu != 31) {
                                    if (skipPrompt) {
                                        skipPrompt = false;
                                        savePending = false;
                                        runState(20, true);
                                    } else if (engine.getMode() == 1) {
                                        runState(23, true);
                                    } else {
                                        savePending = false;
                                        runState(20, true);
                                    }
                                } else {
                                    savePending = false;
                                    runState(20, true);
                                }
                            } else {
                                resetRoundState();
                                setMode(0);
                            }
                        } else {
                            setMode(0);
                        }
                        // Runs after every confirm key in mode 8, whichever branch was taken.
                        resetMoveCounter();
                        break;
                    default:
                        break;
                }
            } else if (currentMenu != -1) {
                switch (keyCode) {
                    case 1:
                    case 18:
                        {
                            // Navigation is ignored while not animating. Menus 2 to 4 also scroll
                            // the view, and menu 15 blocks selection while the board is playing.
                            if (!animating) {
                                return;
                            }
                            int handled = 0;
                            switch (currentMenu) {
                                case 1:
                                case 8:
                                case 16:
                                    handled = 0;
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    decreaseScroll();
                                    break;
                                case 15:
                                    if (board.isEnabled()) {
                                        handled = 1;
                                        break;
                                    }
                                    handled = 0;
                                    break;
                                default:
                                    break;
                            }
                            if (handled == 0) {
                                menus.selectPrevious(currentMenu);
                            }
                            if (handled == 0 && menus.getShownCount() > 0) {
                            }
                            break;
                        }
                    case 2:
                    case 20:
                        {
                            if (!animating) {
                                return;
                            }
                            int handled = 0;
                            if (currentMenu == 15 && board.isEnabled()) {
                                handled = 1;
                            }
                            if (handled == 0) {
                                // In menu 5 a horizontal move applies the AI level at once without
                                // storing it in CricketGame.fieldSetting, so key 29 can undo it.
                                menus.selectPreviousHorizontal(currentMenu);
                                if (currentMenu == 5) {
                                    int level = menus.items[menus.rows[currentMenu].selection].start - 241;
                                    engine.aiController.setPitchLayout(level);
                                    engine.resetFielders();
                                }
                            }
                            break;
                        }
                    case 5:
                    case 22:
                        {
                            if (!animating) {
                                return;
                            }
                            int handled = 0;
                            if (currentMenu == 15 && board.isEnabled()) {
                                handled = 1;
                            }
                            if (handled == 0) {
                                menus.selectNextHorizontal(currentMenu);
                                if (currentMenu == 5) {
                                    int level = menus.items[menus.rows[currentMenu].selection].start - 241;
                                    engine.aiController.setPitchLayout(level);
                                    engine.resetFielders();
                                }
                            }
                            break;
                        }
                    case 6:
                    case 24:
                        {
                            if (!animating) {
                                return;
                            }
                            int handled = 0;
                            switch (currentMenu) {
                                case 1:
                                case 8:
                                case 16:
                                    handled = 0;
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    increaseScroll();
                                    break;
                                case 15:
                                    if (board.isEnabled()) {
                                        handled = 1;
                                        break;
                                    }
                                    handled = 0;
                                    break;
                                default:
                                    break;
                            }
                            if (handled == 0) {
                                menus.selectNext(currentMenu);
                            }
                            if (handled == 0 && menus.getShownCount() > 0) {
                            }
                            break;
                        }
                    case 8:
                    case 21:
                    case 27:
                        {
                            int handled = 0;
                            if (currentMenu == 0) {
                                // Item 28 in menu 0 switches shotSide between 0 and 1, closes the
                                // menu and returns to play mode 1. handled stops the generic
                                // navigation at the end.
                                switch (menus.items[menus.rows[currentMenu].selection].start) {
                                    case 28:
                                        switch (engine.shotSide) {
                                            case 0:
                                                engine.shotSide = 1;
                                                break;
                                            case 1:
                                                engine.shotSide = 0;
                                                break;
                                            default:
                                                break;
                                        }
                                        handled = 1;
                                        setAutoMode(false);
                                        GameHost.frameTimer.reset();
                                        lastEvent = -1;
                                        currentMenu = -1;
                                        engine.innings.resetRequested = true;
                                        setMode(1);
                                        break;
                                    default:
                                        break;
                                }
                            } else if (currentMenu == 11) {
                                if (keyCode == 29) {
                                    GameHost.helpText = null;
                                }
                            } else if (currentMenu == 6) {
                                int changed = 0;
                                // Each option id swaps its label to the paired id, so the next
                                // confirm flips it back. Only the option and display toggles
                                // refresh the menu.
                                switch (menus.items[menus.rows[currentMenu].selection].start) {
                                    case 23:
                                        GameHost.soundLabel = 24;
                                        SoundController.muted = false;
                                        game.sound.silence();
                                        break;
                                    case 24:
                                        GameHost.soundLabel = 23;
                                        SoundController.muted = true;
                                        game.sound.play((byte) 3);
                                        break;
                                    case 25:
                                        GameHost.switchLabel = 26;
                                        changed = 1;
                                        break;
                                    case 26:
                                        GameHost.switchLabel = 25;
                                        changed = 1;
                                        break;
                                    case 52:
                                        fastForward = false;
                                        GameHost.speedLabel = 53;
                                        break;
                                    case 53:
                                        fastForward = true;
                                        GameHost.speedLabel = 52;
                                        break;
                                    case 55:
                                        CricketCanvas.firstFrame = false;
                                        GameHost.displayLabel = 56;
                                        changed = 1;
                                        break;
                                    case 56:
                                        CricketCanvas.firstFrame = true;
                                        GameHost.displayLabel = 55;
                                        CricketCanvas.getInstance().repaintAll();
                                        changed = 1;
                                        break;
                                    default:
                                        break;
                                }
                                if (changed != 0) {
                                    GameHost.saveManager.saveState();
                                }
                            } else if (currentMenu == 16 && alt) {
                                // Row 0 puts primary on the left and row 1 swaps the sides. The
                                // result goes to innings.
                                // primary and secondary are the player's team and the opponent: row 0 (label 48, batting)
                                // puts the player's side first in TurnState.battingTeam, the side batting
                                GameHost.primary = GameHost.playerTeam;
                                GameHost.secondary = GameHost.opponentTeam;
                                switch (menus.rows[currentMenu].selection) {
                                    case 0:
                                        GameHost.leftSelection = GameHost.primary;
                                        GameHost.rightSelection = GameHost.secondary;
                                        break;
                                    case 1:
                                        GameHost.leftSelection = GameHost.secondary;
                                        GameHost.rightSelection = GameHost.primary;
                                        break;
                                    default:
                                        break;
                                }
                                engine.innings.setBattingTeam(GameHost.leftSelection);
                                engine.innings.setBowlingTeam(GameHost.rightSelection);
                                // the sides as the match starts them (state 17), as the AI's toss sets them in state 16
                                GameHost.teamA = GameHost.leftSelection;
                                GameHost.teamB = GameHost.rightSelection;
                            } else if (currentMenu == 30) {
                                // Key 27 (yes) sets skipSetup, so the next setMode(1) skips its
                                // innings set-up block. Keys 21 and 8 leave it and skip navigation.
                                if (keyCode == 21 || keyCode == 8) {
                                    handled = 1;
                                }
                                if (handled == 0) {
                                    engine.innings.skipSetup = true;
                                    engine.innings.lockB = true;
                                }
                            } else if (currentMenu == 20) {
                                // busy limits saveState to once per visit. The mode 8 ending
                                // clears busy again.
                                if (busy) {
                                    handled = 1;
                                }
                                if (keyCode == 21 || keyCode == 8) {
                                    handled = 1;
                                }
                                if (!busy && handled == 0) {
                                    busy = true;
                                    saveState();
                                }
                            } else if (currentMenu == 1) {
                                this.autoPick = false;
                                chooseNextBowler();
                            } else if (currentMenu == 31) {
                                // In stage 0 of gameMode 1 a ball is used from the remaining
                                // count, but only if any remain.
                                if (GameHost.stage == 0 && GameHost.gameMode == 1 && engine.innings.getBallsInOver() > 0) {
                                    GameHost.oversLeft--;
                                    GameHost.oversPlayed++;
                                }
                                engine.innings.flagBits |= 0x800;
                                engine.innings.fillSlot();
                                engine.innings.tick(0L);
                                match.setup(engine.innings.x, engine.innings.y, engine.innings.width, engine.innings.height);
                                engine.innings.refresh();
                                match.setup(engine.innings.y, engine.innings.width, engine.innings.height);
                            } else if (currentMenu == 15) {
                                // Starts the board and sets handled, so the selection does not
                                // navigate away.
                                resetKeys();
                                cheatUsed = true;
                                handled = 1;
                                board.setEnabled(true);
                                board.setVisible(true);
                            } else if (currentMenu != 7 && currentMenu != 31 && currentMenu != 33 && currentMenu != 35) {
                                if (savePending) {
                                    savePending = false;
                                    runState(20, true);
                                    return;
                                }
                            } else if (keyCode == 21 || keyCode == 8) {
                                handled = 1;
                            }
                            // Navigation runs only when nothing above set handled and
                            // menus.hasNext returns true. force is true when the target id
                            // differs from the open menu.
                            if (handled == 0 && menus.hasNext(currentMenu, value)) {
                                int next;
                                boolean force;
                                if ((next = menus.getNext(currentMenu, value)) != currentMenu) {
                                    force = true;
                                } else {
                                    force = false;
                                }
                                layoutButtons();
                                runState(next, force);
                            }
                            break;
                        }
                    case 29:
                        {
                            boolean force = false;
                            // Key 29 goes back. From menu 20 force is set only when no save
                            // is running, menu 30 clears skipSetup, and menu 5 restores the
                            // level saved in CricketGame.fieldSetting.
                            if (currentMenu == 20) {
                                if (!busy) {
                                    force = true;
                                }
                            } else if (currentMenu == 30) {
                                engine.innings.skipSetup = false;
                                engine.innings.lockB = false;
                            } else if (currentMenu == 5) {
                                engine.aiController.setPitchLayout(CricketGame.fieldSetting);
                                engine.resetFielders();
                            }
                            // The move happens only when the menu has a parent,
                            // and it goes to that parent.
                            if (menus.hasParent(currentMenu)) {
                                runState(menus.getParent(currentMenu), force);
                            }
                            break;
                        }
                    default:
                        break;
                }
            }
            CricketCanvas.keyReleased = false;
        }
    }

    private static void resetRoundState() {
        // All three counters are reset and restarted with the same cell values before the level is
        // chosen.
        engine.powerplay1.reset();
        engine.powerplay2.reset();
        engine.powerplay3.reset();
        engine.powerplay1.start(GameHost.battingOrder);
        engine.powerplay2.start(GameHost.battingOrder);
        engine.powerplay3.start(GameHost.battingOrder);
        // Stage 0 of gameMode 1 starts at level 4. Otherwise the level is powerplay1's value, and powerplay1 is
        // marked active to match.
        if (GameHost.stage == 0 && GameHost.gameMode == 1) {
            Level.current = 4;
        } else {
            Level.current = engine.powerplay1.value;
        }
        engine.powerplay1.active = true;
        engine.aiController.choose(engine.powerplay1.value);
        engine.resetFielders();
    }

    private static void advancePowerplay() {
        // Only the counter that matches Level.current is advanced. A counter is marked done
        // only when its index equals its limit. Example: limit 6 with index 5 becomes 6 and is
        // done.
        if (GameHost.gameMode == 1) {
            // In stage 2 only level 1 counts. Reaching the limit moves to level 4, sets AI state 4
            // only in game mode 0, and resets fielders once before the return below.
            if (GameHost.stage == 2) {
                switch (Level.current) {
                    case 1:
                        engine.powerplay1.index++;
                        if (engine.powerplay1.limit == engine.powerplay1.index) {
                            engine.powerplay1.done = true;
                            Level.current = 4;
                            if (engine.mode == 0) {
                                engine.aiController.choose(4);
                            }
                            engine.resetFielders();
                            break;
                        }
                        return;
                    default:
                        break;
                }
                return;
            }
            if (GameHost.stage != 1) {
                return;
            }
            // In stage 1, finishing powerplay1 or powerplay2 breaks out to the final resetFielders. powerplay3 calls it
            // directly and returns, so each finish resets fielders once.
            switch (Level.current) {
                case 1:
                    engine.powerplay1.index++;
                    if (engine.powerplay1.limit == engine.powerplay1.index) {
                        engine.powerplay1.done = true;
                        break;
                    }
                    return;
                case 2:
                    engine.powerplay2.index++;
                    if (engine.powerplay2.limit == engine.powerplay2.index) {
                        engine.powerplay2.done = true;
                        break;
                    }
                    return;
                case 3:
                    engine.powerplay3.index++;
                    if (engine.powerplay3.limit == engine.powerplay3.index) {
                        engine.powerplay3.done = true;
                        engine.resetFielders();
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else {
            // For gameMode 0 the steps follow stage 2 of gameMode 1, but the final resetFielders
            // runs after the break. Any other gameMode changes nothing.
            if (GameHost.gameMode != 0) {
                return;
            }
            switch (Level.current) {
                case 1:
                    engine.powerplay1.index++;
                    if (engine.powerplay1.limit == engine.powerplay1.index) {
                        engine.powerplay1.done = true;
                        Level.current = 4;
                        if (engine.mode == 0) {
                            engine.aiController.choose(4);
                        }
                        break;
                    }
                    return;
                default:
                    return;
            }
        }
        engine.resetFielders();
    }
   /**
    * Static, so it is shared across instances; once set it stays true until resetMoveCounter runs.
    */
   /**
    * Steps summed by onKeyInput while the local side bowls; drawProgressBar scales it into a
    * vertical fill.
    */
   /**
    * Consecutive qualifying inputs counted by onKeyInput while the local side bats; it reaches 3
    * before failed is set.
    */
   private Point tweenD;
   private int countdownB;
   /**
    * Selects the fallback button layout in layoutButtons and the bar style in drawProgressBar; -1
    * matches no case in either.
    */
   /**
    * Gates drawProgressBar entirely and changes the lastMode 5 and 6 layouts.
    */
   /**
    * Together with lastKeyCode, this decides which button drawButtons overlays with the pressedIcon
    * highlight.
    */
   /**
    * Holds a button code (1, 2, 5, 6 or 21) matching the codes given to setButton; -1 means no
    * highlight.
    */
   /**
    * Hit-box size of each round touch button; buttonHeight is 7 px taller than buttonSize.
    */


   /**
    * Commits a choice when the touch is released, using innings.overs against each
    * effect's window. Choosing a real effect marks it done and sets moved. Falling back to 4 never
    * sets moved. The AI is told either when engine.mode is 0 or, on the value-4 path of gameMode 0
    * and stage 2, when shotSide equals GameHost.playerTeam.
    */
   private void handleTouchUp() {
      if (GameHost.gameMode == 1) {
         if (GameHost.stage == 2) {
            // Any progress before the end of powerplay1's window still counts as choosing powerplay1. With start
            // 10 and length 5, progress 14 chooses it and 15 falls to 4.
            if (engine.innings.overs < engine.powerplay1.start + engine.powerplay1.length) {
               Level.current = engine.powerplay1.type;
               engine.powerplay1.done = true;
               if (engine.mode == 0) {
                  engine.aiController.choose(engine.powerplay1.type);
               }

               engine.resetFielders();
               moved = true;
               return;
            }

            Level.current = 4;
            if (engine.shotSide == GameHost.playerTeam) {
               engine.aiController.choose(4);
            }

            engine.resetFielders();
            return;
         }

         // Stage 1 matches exact start positions only, so progress between two starts and before
         // powerplay3's end does nothing at all.
         if (GameHost.stage == 1) {
            if (engine.innings.overs == engine.powerplay1.start) {
               Level.current = engine.powerplay1.type;
               engine.powerplay1.done = true;
               if (engine.mode == 0) {
                  engine.aiController.choose(engine.powerplay1.type);
               }

               engine.resetFielders();
               moved = true;
               return;
            }

            if (engine.innings.overs == engine.powerplay2.start) {
               Level.current = engine.powerplay2.type;
               engine.powerplay2.done = true;
               if (engine.mode == 0) {
                  engine.aiController.choose(engine.powerplay2.type);
               }

               engine.resetFielders();
               moved = true;
               return;
            }

            if (engine.innings.overs == engine.powerplay3.start) {
               // A powerplay3 already done or blocked leaves the release with no effect, not even the
               // fallback to 4.
               if (engine.powerplay3.done || engine.powerplay3.blocked) {
                  return;
               }

               Level.current = engine.powerplay3.type;
               engine.powerplay3.done = true;
               if (engine.mode == 0) {
                  engine.aiController.choose(engine.powerplay3.type);
               }

               engine.resetFielders();
               moved = true;
               return;
            }

            if (engine.innings.overs >= engine.powerplay3.start + engine.powerplay3.length) {
               Level.current = 4;
               if (engine.mode == 0) {
                  engine.aiController.choose(4);
               }

               engine.resetFielders();
               return;
            }
         } else if (GameHost.stage == 0) {
            Level.current = 4;
            if (engine.mode == 0) {
               engine.aiController.choose(4);
            }

            engine.resetFielders();
            return;
         }
      } else if (GameHost.gameMode == 0) {
         if (engine.innings.overs < engine.powerplay1.start + engine.powerplay1.length) {
            Level.current = engine.powerplay1.type;
            engine.powerplay1.done = true;
            if (engine.mode == 0) {
               engine.aiController.choose(engine.powerplay1.type);
            }

            engine.resetFielders();
            moved = true;
            return;
         }

         Level.current = 4;
         if (engine.shotSide == GameHost.playerTeam) {
            engine.aiController.choose(4);
         }

         engine.resetFielders();
      }

   }

   /**
    * Builds the label labelsA[161] followed by a space and the number, encoded with the platform
    * default charset. With Level.current 2 the text is labelsA[161] + " 2". It returns null when
    * the value is 4.
    */
   private static byte[] levelLabelBytes() {
      return Level.current != 4 ? (new StringBuffer(String.valueOf(GameHost.labelsA[161]))).append(" ").append(Level.current).toString().getBytes() : null;
   }

   /**
    * Draws nothing in autoMode. Layout 0 shows only the centre icon, and any other layout shows
    * the four outer icons. The highlight overlay uses the same code-to-position pairs that
    * layoutButtons registers: 1 farLeftButtonX, 2 rightButtonX, 5 farRightButtonX, 6 leftButtonX, 21 centre.
    */
   public static void drawButtons(int layout) {
      if (!autoMode) {
         if (layout == 0) {
            ScreenPainter.drawSprite(fireIcon, centerButtonX, centerButtonY - 3, 0, 0, fireIcon.width, fireIcon.height, 0);
            if (hasSelection && lastKeyCode == 21) {
               ScreenPainter.drawSprite(pressedIcon, centerButtonX, centerButtonY - 3, 0, 0, pressedIcon.width, pressedIcon.height, 0);
            }
         } else {
            ScreenPainter.drawSprite(upIcon, farLeftButtonX, farLeftButtonY, 0, 0, upIcon.width, upIcon.height, 0);
            ScreenPainter.drawSprite(downIcon, leftButtonX, leftButtonY, 0, 0, downIcon.width, downIcon.height, 0);
            ScreenPainter.drawSprite(leftIcon, rightButtonX, rightButtonY, 0, 0, leftIcon.width, leftIcon.height, 0);
            ScreenPainter.drawSprite(rightIcon, farRightButtonX, farRightButtonY, 0, 0, rightIcon.width, rightIcon.height, 0);
            // Codes 3 and 4 have no button position, so they draw no highlight.
            if (hasSelection && lastKeyCode != -1) {
               switch(lastKeyCode) {
               case 1:
                  ScreenPainter.drawSprite(pressedIcon, farLeftButtonX, farLeftButtonY, 0, 0, pressedIcon.width, pressedIcon.height, 0);
                  break;
               case 2:
                  ScreenPainter.drawSprite(pressedIcon, rightButtonX, rightButtonY, 0, 0, pressedIcon.width, pressedIcon.height, 0);
                  break;
               case 3:
               case 4:
               default:
                  break;
               case 5:
                  ScreenPainter.drawSprite(pressedIcon, farRightButtonX, farRightButtonY, 0, 0, pressedIcon.width, pressedIcon.height, 0);
                  break;
               case 6:
                  ScreenPainter.drawSprite(pressedIcon, leftButtonX, leftButtonY, 0, 0, pressedIcon.width, pressedIcon.height, 0);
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
         options.buttonCount = 3;
         clearButtons();
         buttonIndex = 0;
         // The corner region depends on lastEvent: 8 puts code 29 at the bottom right, anything
         // else puts code 27 at the bottom left.
         if (lastEvent == 8) {
            setButton(buttonIndex, GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
         } else {
            setButton(buttonIndex, 0, GameHost.screenHeight - 30, 75, 30, 27);
         }

         ++buttonIndex;
         setButton(buttonIndex, 185, 245, 44, 26, 1);
         ++buttonIndex;
         setButton(buttonIndex, 265, 245, 44, 26, 6);
         ++buttonIndex;
         handled = true;
         break;
      case 3:
         options.buttonCount = 3;
         clearButtons();
         buttonIndex = 0;
         // Unlike menu 2, slot 0 is only filled for lastEvent 8 or 2, yet buttonIndex still
         // advances, so the next buttons stay at slots 1 and 2.
         if (lastEvent == 8) {
            setButton(buttonIndex, GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
         } else if (lastEvent == 2) {
            setButton(buttonIndex, 0, GameHost.screenHeight - 30, 75, 30, 27);
         }

         ++buttonIndex;
         setButton(buttonIndex, 185, 245, 44, 26, 1);
         ++buttonIndex;
         setButton(buttonIndex, 265, 245, 44, 26, 6);
         ++buttonIndex;
         handled = true;
         break;
      case 4:
         options.buttonCount = 3;
         clearButtons();
         buttonIndex = 0;
         if (lastEvent == 8) {
            setButton(buttonIndex, GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
         } else if (lastEvent == 3) {
            setButton(buttonIndex, 0, GameHost.screenHeight - 30, 75, 30, 27);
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
         // options.buttonCount unchanged.
         addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
         addButton(0, GameHost.screenHeight - 30, 75, 30, 27);
         addButton(47, 187, 44, 26, 2);
         addButton(176, 187, 44, 26, 5);
         handled = true;
         break;
      case 9:
         options.buttonCount = 1;
         clearButtons();
         buttonIndex = 0;
         // handled stays false, so a lastMode with its own layout replaces this single button.
         setButton(buttonIndex, 36, GameHost.screenHeight - 30, 75, 30, 29);
         ++buttonIndex;
         handled = false;
         break;
      case 11:
         options.buttonCount = 3;
         clearButtons();
         buttonIndex = 0;
         setButton(buttonIndex, GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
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
         options.buttonCount = 2;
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
            options.buttonCount = 2;
            clearButtons();
            buttonIndex = 0;
            setButton(buttonIndex, 105, 324, ListMenu.rowImage.width - 96, ListMenu.rowImage.height, 27);
            ++buttonIndex;
            setButton(buttonIndex, 105, 350, ListMenu.rowImage.width - 96, ListMenu.rowImage.height, 27);
            ++buttonIndex;
         } else {
            options.buttonCount = 1;
            clearButtons();
            buttonIndex = 0;
            setButton(buttonIndex, 0, GameHost.screenHeight - 30, 75, 30, 27);
            ++buttonIndex;
         }

         handled = true;
         break;
      case 17:
         options.buttonCount = 1;
         clearButtons();
         buttonIndex = 0;
         setButton(buttonIndex, 0, GameHost.screenHeight - 30, 75, 30, 27);
         ++buttonIndex;
         break;
      case 20:
         options.buttonCount = 2;
         clearButtons();
         buttonIndex = 0;
         setButton(buttonIndex, 0, GameHost.screenHeight - 30, 75, 30, 27);
         ++buttonIndex;
         setButton(buttonIndex, GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
         ++buttonIndex;
         break;
      case 23:
         options.buttonCount = 1;
         clearButtons();
         buttonIndex = 0;
         // savePending picks which bottom corner carries the only button.
         if (!savePending) {
            setButton(buttonIndex, GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
         } else {
            setButton(buttonIndex, 0, GameHost.screenHeight - 30, 75, 30, 27);
         }

         ++buttonIndex;
         handled = true;
         break;
      case 32:
         options.buttonCount = 1;
         clearButtons();
         buttonIndex = 0;
         setButton(buttonIndex, 0, GameHost.screenHeight - 30, 75, 30, 27);
         ++buttonIndex;
      }

      if (!handled) {
         // Reached only when no menu layout set handled. Each case clears first, so any menu
         // buttons placed above are discarded.
         switch(lastMode) {
         case 1:
            // Full control set: the four outer buttons, the centre button (code 21) and both
            // bottom corners.
            options.buttonCount = 7;
            clearButtons();
            buttonIndex = 0;
            setButton(buttonIndex, farLeftButtonX, farLeftButtonY, buttonSize, buttonHeight, 1);
            ++buttonIndex;
            setButton(buttonIndex, leftButtonX, leftButtonY, buttonSize, buttonHeight, 6);
            ++buttonIndex;
            setButton(buttonIndex, rightButtonX, rightButtonY, buttonSize, buttonHeight, 2);
            ++buttonIndex;
            setButton(buttonIndex, farRightButtonX, farRightButtonY, buttonSize, buttonHeight, 5);
            ++buttonIndex;
            setButton(buttonIndex, centerButtonX, centerButtonY, buttonSize, buttonHeight, 21);
            ++buttonIndex;
            setButton(buttonIndex, 0, GameHost.screenHeight - 30, 75, 30, 27);
            ++buttonIndex;
            setButton(buttonIndex, GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
            ++buttonIndex;
            break;
         case 2:
         case 7:
         case 9:
         default:
            break;
         case 3:
            options.buttonCount = 2;
            clearButtons();
            buttonIndex = 0;
            setButton(buttonIndex, centerButtonX, centerButtonY, buttonSize, buttonHeight, 21);
            ++buttonIndex;
            setButton(buttonIndex, 0, GameHost.screenHeight - 30, 75, 30, 27);
            ++buttonIndex;
            break;
         case 4:
            options.buttonCount = 2;
            clearButtons();
            buttonIndex = 0;
            setButton(buttonIndex, centerButtonX, centerButtonY, buttonSize, buttonHeight, 21);
            ++buttonIndex;
            setButton(buttonIndex, 0, GameHost.screenHeight - 30, 75, 30, 27);
            ++buttonIndex;
            break;
         case 5:
            options.buttonCount = 5;
            clearButtons();
            buttonIndex = 0;
            setButton(buttonIndex, leftButtonX, leftButtonY, buttonSize, buttonHeight, 6);
            ++buttonIndex;
            setButton(buttonIndex, rightButtonX, rightButtonY, buttonSize, buttonHeight, 2);
            ++buttonIndex;
            setButton(buttonIndex, farRightButtonX, farRightButtonY, buttonSize, buttonHeight, 5);
            ++buttonIndex;
            setButton(buttonIndex, 0, GameHost.screenHeight - 30, 75, 30, 27);
            ++buttonIndex;
            // The fifth slot, farLeftButtonX with code 1, is filled only when finished; otherwise
            // buttonCount says 5 while four slots are set.
            if (finished) {
               setButton(buttonIndex, farLeftButtonX, farLeftButtonY, buttonSize, buttonHeight, 1);
               ++buttonIndex;
            }
            break;
         case 6:
            options.buttonCount = 6;
            clearButtons();
            buttonIndex = 0;
            if (finished) {
               setButton(buttonIndex, centerButtonX, centerButtonY, buttonSize, buttonHeight, 21);
            } else {
               // When not finished, code 21 covers the whole screen except a bottom strip twice
               // the ball sprite width tall.
               setButton(buttonIndex, 0, 0, GameHost.screenWidth, GameHost.screenHeight - (GameHost.softKeyHeight() << 1), 21);
            }

            ++buttonIndex;
            setButton(buttonIndex, farLeftButtonX, farLeftButtonY, buttonSize, buttonHeight, 1);
            ++buttonIndex;
            setButton(buttonIndex, leftButtonX, leftButtonY, buttonSize, buttonHeight, 6);
            ++buttonIndex;
            setButton(buttonIndex, rightButtonX, rightButtonY, buttonSize, buttonHeight, 2);
            ++buttonIndex;
            setButton(buttonIndex, farRightButtonX, farRightButtonY, buttonSize, buttonHeight, 5);
            ++buttonIndex;
            setButton(buttonIndex, 0, GameHost.screenHeight - 30, 75, 30, 27);
            ++buttonIndex;
            break;
         case 8:
            options.buttonCount = 2;
            clearButtons();
            buttonIndex = 0;
            setButton(buttonIndex, 0, GameHost.screenHeight - 30, 75, 30, 27);
            ++buttonIndex;
            setButton(buttonIndex, GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
            ++buttonIndex;
            break;
         case 10:
            options.buttonCount = 2;
            clearButtons();
            buttonIndex = 0;
            setButton(buttonIndex, 0, GameHost.screenHeight - 30, 75, 30, 27);
            ++buttonIndex;
            setButton(buttonIndex, GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
            ++buttonIndex;
         }
      }

   }

   /**
    * Brings the screen back to the start of a delivery. It assumes the points, trajectory, tweenD,
    * frameImage and the static game objects already exist. Order matters: trajectory is reset and
    * assets initialised before engine.setup uses them, and each effect is reset before its side is
    * set.
    */
   private void resetSelection() {
      GameHost.paused = false;
      this.needsRedraw = false;
      this.active = false;
      this.moved = false;
      busy = false;
      this.alt = false;
      this.flashing = false;
      this.stripDirty = true;
      engine.innings.locked = false;
      autoMode = false;
      // currentMenu, lastMode and lastEvent at -1 match no layout case, so the next layoutButtons
      // leaves no touch regions.
      currentMenu = -1;
      this.lastEvent = -1;
      this.finished = true;
      this.aimAngle = 35;
      this.countdownB = 0;
      this.anchorPoint.set(GameHost.screenWidth >> 1, GameHost.screenHeight >> 1);
      this.startPoint.set(121, 223);
      this.endPoint.set(121, 67);
      this.trajectory.reset();
      match.init();
      engine.setup(this.trajectory, match.scorecard);
      resetLayout();
      reset();
      clearStatus();
      clearSelection();
      this.tweenD.set(GameHost.screenWidth >> 1, GameHost.screenHeight >> 1);
      this.mode = 3;
      engine.powerplay1.reset();
      engine.powerplay2.reset();
      engine.powerplay3.reset();
      engine.powerplay1.setSide(GameHost.playerTeam);
      engine.powerplay2.setSide(GameHost.playerTeam);
      engine.powerplay3.setSide(GameHost.playerTeam);
      // Level.current starts at 4 only for gameMode 1 stage 0. powerplay1 is still marked done and handed
      // to the AI in every case.
      if (GameHost.stage == 0 && GameHost.gameMode == 1) {
         Level.current = 4;
      } else {
         Level.current = engine.powerplay1.type;
      }

      engine.powerplay1.done = true;
      engine.aiController.choose(engine.powerplay1.type);
      engine.resetFielders();
      GameHost.setupTextStyle(GameHost.textRenderer);
      GameHost.setupPanelStyle(GameHost.panelRenderer);
      menus.setScrollSpeed(1);
      menus.setMode(0);
      ListMenu.setState((byte)0);
      menus.resetColors();
      lastMode = -1;
      this.lastStage = -1;
      engine.shotSide = -1;
      // The message bar fills a bottom strip as tall as the ball sprite width.
      GameHost.messageBar.setPosition(GameHost.screenHeight - GameHost.softKeyHeight(), GameHost.screenWidth, GameHost.softKeyHeight());
      GameHost.messageBar.color = -16777216;
      GameHost.messageBar.fontId = 0;
      // The status bar sits directly above the message bar's text line and is as tall as
      // frameImage.
      statusBar.set(0, GameHost.screenHeight - frameImage.height - GameHost.messageBar.position.height, GameHost.screenWidth, frameImage.height);
      stopCelebration();
      this.colCount = 0;
      this.counter = 0;
      GameHost.dirty = false;
      ScoreboardScreen.clearQueues();
   }

   /**
    * Clears matchToWrite, resets the player control's state, position and stats in that order, then loads
    * the saved match into them before refreshing the scene and committing.
    */
   public static void restoreState() {
      SaveManager.matchToWrite = false;
      engine.innings.reset();
      engine.innings.resetPosition();
      engine.innings.initSlots();
      GameHost.saveManager.restore(match.scorecard, engine.innings);
      GameHost.frameTimer.reset();
      GameHost.saveManager.saveOptions();
   }

   /**
    * Sets matchToWrite and records the field setting before saving. gameMode 0 uses a plain save with
    * quickMatchSaved, and gameMode 1 sets one flag per stage (stage0Saved..stage2Saved) then saves with
    * GameHost.schedule and sets tournamentSaved. For any other gameMode only matchToWrite and the field setting change
    * before the refresh and commit.
    */
   private static void saveState() {
      SaveManager.matchToWrite = true;
      GameHost.savedFieldSetting = CricketGame.fieldSetting;
      switch(GameHost.gameMode) {
      case 0:
         GameHost.saveManager.save(match.scorecard, engine.innings);
         SaveManager.quickMatchSaved = true;
         break;
      case 1:
         switch(GameHost.stage) {
         case 0:
            SaveManager.stage0Saved = true;
            break;
         case 1:
            SaveManager.stage1Saved = true;
            break;
         case 2:
            SaveManager.stage2Saved = true;
         }

         GameHost.saveManager.saveWithProgress(match.scorecard, engine.innings, GameHost.schedule);
         SaveManager.tournamentSaved = true;
      }

      GameHost.frameTimer.reset();
      GameHost.saveManager.saveOptions();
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
         if (engine.innings.battingTeam == GameHost.playerTeam) {
            // An idle input (steps 0), or a single step while flag 64 is set, counts toward
            // failure. Other steps clear the count unless flag 128 is set, in which case the count
            // is kept.
            if (steps == 0 || steps == 1 && engine.innings.hasFlag(64)) {
               ++this.frameCounter;
            } else if (steps > 0 && !engine.innings.hasFlag(128)) {
               this.frameCounter = 0;
            }

            if (this.frameCounter >= 3) {
               failed = true;
            }
         } else if (engine.innings.bowlingTeam == GameHost.playerTeam) {
            // An idle input after a failure clears everything and skips this call's counting.
            if (failed && steps == 0) {
               this.resetMoveCounter();
               return;
            }

            // The shift binds after the addition, so the limit is (level + 3) * 4; level 2 gives
            // 20.
            int limit = engine.bowlerView.level + 3 << 2;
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
    * 20x60 bar from lastTick next to one of meters' cells.
    */
   final void drawProgressBar() {
      if (this.finished) {
         if (engine.innings.battingTeam == GameHost.playerTeam && lastMode < 8 && lastMode > 0) {
            int[] srcX = new int[3];
            int[] srcY = new int[3];
            srcY[0] = 26;
            srcY[2] = 13;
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
         } else if (lastMode < 8 && lastMode > 1 && !GameHost.paused) {
            int[] srcX = new int[]{34, 54};
            int[] srcY = new int[2];
            // The division is done first in integer arithmetic. At level 2 each step is 60/20 = 3
            // px, so 20 steps fill the 60 px bar.
            int fill = 60 / (3 + engine.bowlerView.level << 2) * this.lastTick;
            // Cell 2 is the default; lastMode 2 uses cell 0 and lastMode 3 uses cell 1, each
            // offset 1 px left and 3 px down.
            int x = this.meters.getOffset(2).x - 1;
            int y = this.meters.getOffset(2).y + 3;
            if (lastMode == 2) {
               x = this.meters.getOffset(0).x - 1;
               y = this.meters.getOffset(0).y + 3;
            }

            if (lastMode == 3) {
               x = this.meters.getOffset(1).x - 1;
               y = this.meters.getOffset(1).y + 3;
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
    /**
     * Instance used only to play cursor sounds in mode 7.
     */
    /**
     * Checked in mode 6: together with the user's team bowling, it triggers the speed adjustment
     * on trajectory.
     */
    /**
     * primaryLevel, scrollY and lastIndex hold the result of the milestone scan in mode 11. They
     * are reset to -1 at the start of that mode.
     */
    /**
     * moved and pendingEvent are per-call flags for mode 1. They decide whether
     * handleTouchUp/advancePowerplay and the status payload run after the common rebuild.
     */
    /**
     * Both reset to -1 on every accepted mode change, and again in mode 11.
     */
    /**
     * Static game whose innings, pitchTarget, bowlerView and pitchView every mode reads
     * and drives, so all screen instances share it.
     */
    /**
     * Filled by mode 10 with a per-branch int table chosen by colCount, and cleared to null at the
     * start of that mode.
     */
    /**
     * Chooses which branch of mode 10 runs. This method sets it only to 4 or 0 (in mode 0), while
     * mode 10 also handles 1–3 and 5–7.
     */
    /**
     * Trajectory simulator whose state is reset and trail cleared in mode 1, and whose speed mode
     * 6 may adjust.
     */
    /**
     * Holds the ball trail launched in mode 2 and mode 10, and the shot trail selected in mode 4
     * and mode 10.
     */
    /**
     * Mode 8 falls back to mode 0 when this is non-null but has length zero.
     */
    /**
     * Sequencer played on channel 1 in mode 3 and channel 2 in mode 4. Its current channel-2 frame
     * feeds shot power in mode 5 and the lofted test in mode 6.
     */
    /**
     * Anchor position for every meters.start call.
     */
    /**
     * Static shot input passed to Settings.directionFor in modes 4 and 5. It is set to 0 by the
     * ball-launching branches of mode 10.
     */
    /**
     * Static; holds the mode most recently accepted by setMode. lastStage receives its old value.
     */
    /**
     * Shot state whose direction, power and angle are filled across modes 3–5 before markDirty()
     * and engine.playShot use them.
     */
    /**
     * Set to 0x5000 in modes 3 and 4 and to 0 in mode 10.
     */
    /**
     * While true, setMode returns before touching any state.
     */
    /**
     * Cleared by mode 8 when it falls back to mode 0 and innings reports the match finished.
     */
    /**
     * Starts at the screen width and is set back to it in mode 1 when the local player owns the
     * turn.
     */
    /**
     * Cleared on entry to modes 1 and 3.
     */
    /**
     * Reset to -1 on entry to mode 3.
     */

    /**
     * Apply a new game mode: tear down parts of the previous mode,
     * initialize state for the new mode, and setup any preview/animation objects.
     */
    final void setMode(int newMode) {
        // Mode changes are ignored while autoMode is set
        if (autoMode) {
            return;
        }
        // -1 means no change; returning here keeps lastMode and lastStage untouched.
        if (newMode == -1) {
            return;
        }

        // Only mode 1 fills this; it is shown in the message bar after the switch.
        byte[] playerNames = null;
        // Mode 1 sets this to false before building playerNames, so the show() call after the
        // switch always receives false from this method.
        boolean hasAnnouncement = true;
        // Must run before lastMode is overwritten so that lastStage keeps the mode being left.
        lastStage = lastMode;
        lastMode = newMode;

        // UI resets shared by every mode
        GameHost.textRenderer.copyStyle(GameHost.textStyle);
        GameHost.textStyle.color = 0xFF000000;
        GameHost.textRenderer.setStyle(GameHost.textStyle);
        // The bar bounds come from the screen height minus the bottom bar height, the screen width
        // and the bar height, so the bar always docks under the play area.
        GameHost.messageBar.setPosition(GameHost.screenHeight - GameHost.softKeyHeight(), GameHost.screenWidth, GameHost.softKeyHeight());
        GameHost.messageBar.setVisible(true);
        GameHost.frameTimer.reset();

        headerMode = -1;
        lastTouchY = -1;
        setAutoMode(false);

        switch (newMode) {
            case 0:
                clearStatus();
                // The column choice and pending step run only while inningsIndex is -1.
                if (inningsIndex == -1) {
                    if (engine.innings.hasFlag(0x800)) {
                        // In match type 0 with game mode 1, the swapped flag inverts the test.
                        // Unswapped, colCount is 4 when the user's team bats. Swapped, it is 4
                        // when the user's team does not bat. Otherwise it is 0.
                        if (GameHost.gameMode == 0 && GameHost.gameMode == 1) {
                            if (!engine.innings.flipped) {
                                if (engine.innings.battingTeam == GameHost.playerTeam) {
                                    colCount = 4;
                                } else {
                                    colCount = 0;
                                }
                            } else if (engine.innings.battingTeam != GameHost.playerTeam) {
                                colCount = 4;
                            } else {
                                colCount = 0;
                            }
                        } else if (engine.innings.battingTeam == GameHost.playerTeam) {
                            colCount = 4;
                        } else {
                            colCount = 0;
                        }
                        // With flag 0x800 the counter restarts and pending step 10 is queued;
                        // without the flag, step 1 is queued instead.
                        counter = 0;
                        setPending(10);
                    } else {
                        setPending(1);
                    }
                }
                transitionActive = true;
                break;

            case 1:
                hasSelection = false;
                swingPrompt = false;
                moved = false;
                pendingEvent = false;

                // skipSetup bypasses the whole innings-setup block for one entry only, because it
                // is cleared again before this case ends.
                if (!engine.innings.skipSetup) {
                    // No balls, overs or wickets yet marks the start of an innings.
                    if (engine.innings.ballsInOver == 0 && engine.innings.overs == 0 && engine.innings.wickets == 0) {
                        // Without flag 0x800 the saved menu positions and all previous/next player
                        // slots are wiped to -1; with the flag they survive into the new innings.
                        if (!engine.innings.hasFlag(0x800)) {
                            GameHost.savedSelection = -1;
                            GameHost.savedScroll = -1;
                            GameHost.savedFocus = -1;
                            GameHost.savedPage = -1;
                            match.previousBatsman = -1;
                            match.previousBowler = -1;
                            match.previousStriker = -1;
                            match.previousNonStriker = -1;
                            match.nextBatsman = -1;
                            match.nextBowler = -1;
                            match.nextStriker = -1;
                            match.nextNonStriker = -1;
                        }
                        // Teams are passed batting-then-bowling here, but reversed in the 0x800
                        // branch below, and drawBounds follows the same order.
                        match.setTeams(engine.innings.battingTeam, engine.innings.bowlingTeam);
                        drawBounds(engine.innings.battingTeam, engine.innings.bowlingTeam);
                        if (GameHost.gameMode == 0 && GameHost.gameMode == 1) {
                            advancePowerplay();
                        }
                        moved = true;
                    } else if (engine.innings.hasFlag(0x800)) {
                        match.setTeams(engine.innings.bowlingTeam, engine.innings.battingTeam);
                        resetLayout();
                        engine.shotSide = -1;
                        if (!engine.innings.flipped) {
                            drawBounds(engine.innings.bowlingTeam, engine.innings.battingTeam);
                        }
                        // In memory mode 2 the large font is reloaded and the resource cache
                        // cleared.
                        if (GameHost.gameMode == 2) {
                            topBanner.load(0x6C02);
                            ResourceLoader.clearCache();
                        }
                        ScoreboardScreen.clearQueues();
                        moved = true;
                    } else if (engine.innings.hasFlag(0x400)) {
                        handleTouchUp();
                        advancePowerplay();
                        pendingEvent = true;
                        ScoreboardScreen.clearQueues();
                        engine.shotSide = -1;
                    }
                }

                // Rebuild rendering state
                GameHost.setupTextStyle(GameHost.textRenderer);
                GameHost.setupPanelStyle(GameHost.panelRenderer);
                stripDirty = true;
                busy = false;
                match.needsRefresh = false;
                resetMeters();
                resetCamera();
                finished = true;
                trail.reset();
                settings.reset();
                engine.bowlerView.bowlerType = GameHost.teamData.teams[GameHost.resolveTeam(1, engine.mode)].players[match.scorecard.bowlers[match.scorecard.currentBowler].playerId].count;
                engine.resetRound();
                engine.pitchTarget.setStance(engine.bowlerView.getBowlerType());
                // Fixed frame delay applied every time a delivery is set up.
                options.interval = 8;
                engine.resetFielders();

                // Runs only for the two setup branches that set moved, after the renderer, trail
                // and fielder resets above, so timers advance on a freshly reset round.
                if (moved && !pendingEvent) {
                    handleTouchUp();
                    advancePowerplay();
                }

                engine.prepareBatsmen();
                trajectory.reset();
                trajectory.clearTrail();

                // The AI's aim is reset again here (getMode 0: the AI bowls); resetRound frees it for every ball.
                if (engine.getMode() == 0) {
                    engine.pitchTarget.resetAim();
                }

                // Both players and the ball are hidden in modes 1–5. Mode 6 is where player 1 and
                // the ball become visible.
                engine.setPlayerVisible(0, false);
                engine.setPlayerVisible(1, false);
                engine.setBallVisible(false);
                engine.innings.setMode(5);
                settings.setDefaults();
                clearPayload();

                if (GameHost.stage == 0 && GameHost.gameMode == 1 && GameHost.oversLeft == GameHost.overLimit) {
                    stripX = GameHost.screenWidth;
                }

                // Both this and the moved block clear the payload before setting it, so when both
                // apply, the status bytes set last are what remain.
                if (engine.innings.inCombo) {
                    clearStatus();
                    clearPayload();
                    setPayload(engine.innings.getMessage(0x8000));
                }

                if (moved) {
                    clearStatus();
                    clearPayload();
                    setPayload(levelLabelBytes());
                }

                hasAnnouncement = false;
                // Announce the matchup as "<bowler> TO <batsman>"
                if (engine.innings.battingTeam == GameHost.playerTeam) {
                    GameHost.clearBytes(playerNames = new byte[GameHost.teamData.teams[1].players[match.scorecard.bowlers[match.scorecard.currentBowler].playerId].name.length
                            + GameHost.teamData.teams[0].players[match.scorecard.batters[match.scorecard.strikerIndex].playerId].name.length + 4]);
                    GameHost.copyBytes(playerNames, GameHost.teamData.teams[1].players[match.scorecard.bowlers[match.scorecard.currentBowler].playerId].name, 0);
                    int pos = 0 + GameHost.teamData.teams[1].players[match.scorecard.bowlers[match.scorecard.currentBowler].playerId].name.length;
                    playerNames[pos++] = 32;
                    playerNames[pos++] = 84;
                    playerNames[pos++] = 79;
                    playerNames[pos++] = 32;
                    GameHost.copyBytes(playerNames, GameHost.teamData.teams[0].players[match.scorecard.batters[match.scorecard.strikerIndex].playerId].name, pos);
                } else {
                    GameHost.clearBytes(playerNames = new byte[GameHost.teamData.teams[0].players[match.scorecard.bowlers[match.scorecard.currentBowler].playerId].name.length
                            + GameHost.teamData.teams[1].players[match.scorecard.batters[match.scorecard.strikerIndex].playerId].name.length + 4]);
                    GameHost.copyBytes(playerNames, GameHost.teamData.teams[0].players[match.scorecard.bowlers[match.scorecard.currentBowler].playerId].name, 0);
                    int pos = 0 + GameHost.teamData.teams[0].players[match.scorecard.bowlers[match.scorecard.currentBowler].playerId].name.length;
                    playerNames[pos++] = 32;
                    playerNames[pos++] = 84;
                    playerNames[pos++] = 79;
                    playerNames[pos++] = 32;
                    GameHost.copyBytes(playerNames, GameHost.teamData.teams[1].players[match.scorecard.batters[match.scorecard.strikerIndex].playerId].name, pos);
                }

                // Clearing here makes skipSetup a one-shot flag.
                engine.innings.skipSetup = false;
                layoutButtons();
                break;

            case 2: {
                // The ball starts at the batter's aim point. The second point sits below the field
                // position by the bowler's current frame height and is passed to launch() first.
                Point startPos = engine.pitchTarget.getAimPoint();
                resetCamera();
                Point endPos = new Point();
                Point aimPos = new Point();
                Rect bowlerFrame = engine.bowlerView.table.getFrameRect(engine.bowlerView.getFrame(), 0);
                endPos.set(CricketGame.fieldPos.x, CricketGame.fieldPos.y + bowlerFrame.height);
                aimPos.set(startPos.x, startPos.y);
                engine.striker.table.getFrameRect(0, 0);

                // The camera follows the new ball, and the trail renderer launches it with a depth
                // limit taken from the deep line minus the pitch offset.
                BallState newBall = engine.createBall(startPos, engine.bowlerView.getBowlerType());
                CricketGame.camera.follow(newBall);
                trail.launch(endPos, aimPos, settings, newBall, CricketGame.deepLine.start.y - engine.pitchView.offset.y);
                trail.ballTrail.restart();
                trail.ballTrail.setActive(true);
                engine.setPlayerVisible(0, false);
                engine.setPlayerVisible(1, false);
                engine.setBallVisible(false);
                layoutButtons();
                break;
            }

            case 3:
                hasSelection = false;
                lastKeyCode = -1;
                // Channel 1 of the meters starts at frame 0 at offset.
                meters.start(1, 0, offset.x, offset.y);
                modeTimer = 0x5000;
                // In the first innings the shot direction is randomised here rather than taken
                // from input.
                if (engine.getMode() == 0) {
                    settings.offset = GameHost.randomBetween(0, 4);
                }
                engine.setPlayerVisible(0, false);
                engine.setPlayerVisible(1, false);
                engine.setBallVisible(false);
                layoutButtons();
                break;

            case 4:
                // Direction is recomputed from score and bowler type, replacing any random value
                // set in mode 3.
                settings.offset = Settings.directionFor(score, engine.bowlerView.getBowlerType());
                meters.start(2, 0, offset.x, offset.y);
                modeTimer = 0x5000;
                if (engine.getMode() == 0) {
                    int power;
                    // In the first innings, power is a random meters frame. Values of 14 or more
                    // are pulled down by a first random draw (0–3) and then by 4, 6, 2 or 0 from a
                    // second, separate draw. For example, 16 with draws 1 and 1 becomes 16 − 1 − 6
                    // = 9. The lowest value this branch can produce is 14 − 3 − 6 = 5.
                    if ((power = GameHost.randomBetween(0, meters.getFrameCount(2))) >= 14) {
                        power -= GameHost.randomBelow(79) % 4;
                        switch (GameHost.randomBelow(79) % 4) {
                            case 0:
                                power -= 4;
                                break;
                            case 1:
                                power -= 6;
                                break;
                            case 2:
                                power -= 2;
                                break;
                        }
                    }
                    settings.frequency = power;
                }
                // The shot trail is selected and restarted so mode 5 can read it.
                trail.draw(trail.shotTrail);
                trail.shotTrail.restart();
                trail.shotTrail.setActive(true);
                engine.setPlayerVisible(0, false);
                engine.setPlayerVisible(1, false);
                engine.setBallVisible(false);
                layoutButtons();
                break;

            case 5:
                // All panel fields must be filled before markDirty(), and markDirty() must run
                // before playShot uses the panel. startDelivery follows the shot.
                settings.offset = Settings.directionFor(score, engine.bowlerView.getBowlerType());
                // Power comes from the current frame of meters channel 2, which mode 4 started.
                settings.frequency = Settings.powerFor(meters.getFrame(2), engine.bowlerView.getBowlerType());
                settings.angle = Settings.angleFor(engine.pitchTarget.getAimAngle(), engine.pitchTarget.getAimPoint().y, engine.bowlerView.getBowlerType());
                settings.volume = Settings.getTimeScale(settings.angle);
                settings.markDirty();
                engine.playShot(settings);
                engine.startDelivery();
                engine.setPlayerVisible(0, false);
                engine.setPlayerVisible(1, false);
                engine.setBallVisible(false);
                layoutButtons();
                break;

            case 6:
                clearPayload();
                stripDirty = true;
                hasExtra = false;
                match.needsRefresh = false;
                trail.reset();
                GameHost.textRenderer.copyStyle(GameHost.textStyle);
                GameHost.textStyle.color = 0xFF000000;
                GameHost.textRenderer.setStyle(GameHost.textStyle);
                engine.innings.setMode(0);

                // Frames above 13 count as a lofted, aerial shot. The release point copy is raised
                // by 3 per frame over 13, so frame 16 lifts it by 9. Copying leaves the bowler's
                // own release point unchanged.
                if (meters.getFrame(2) > 13) {
                    Point releasePos;
                    (releasePos = new Point()).copyFrom(engine.bowlerView.getReleasePoint());
                    engine.innings.lofted = true;
                    engine.innings.aerial = true;
                    releasePos.y -= 3 * (meters.getFrame(2) - 13);
                    engine.bowlerView.setPosition(1, engine.bowlerView.getFrame(), releasePos);
                } else {
                    engine.bowlerView.setPosition(1, engine.bowlerView.getFrame(), CricketGame.fieldPos);
                }

                // Only when failed is set and the user's team bowls. The adjustment starts as 3
                // minus the bowler's pace. Below a speed of 24576 it is negated and scaled by
                // FixedMath.fixedMul(5325, 1024). For example, pace 1 at speed 30000 gives 30002.
                if (failed && engine.innings.bowlingTeam == GameHost.playerTeam) {
                    int speed = trajectory.getSpeed();
                    int adjustment = 3 - engine.bowlerView.getBowlerType();
                    if (speed < 24576) {
                        adjustment = -(adjustment * FixedMath.fixedMul(5325, 1024));
                    }
                    trajectory.setSpeed(speed + adjustment);
                }

                engine.setPlayerVisible(0, false);
                // Player 1 and the ball are shown here for the first time since mode 1 hid them.
                engine.setPlayerVisible(1, true);
                engine.setBallVisible(true);
                layoutButtons();
                break;

            case 7:
                clearPayload();
                stopCelebration();
                // Flags are tested in priority order 0x100, 0x200, 0x04, 0x08, each mapping to
                // slot and menu index 0–3. The first match wins.
                if (engine.innings.hasFlag(0x100)) {
                    setSlot(0);
                    positionMenu(0);
                    if (SoundController.muted) {
                        game.sound.play((byte) 1);
                    }
                } else if (engine.innings.hasFlag(0x200)) {
                    setSlot(1);
                    positionMenu(1);
                    if (SoundController.muted) {
                        game.sound.play((byte) 1);
                    }
                } else if (engine.innings.hasFlag(0x04)) {
                    setSlot(2);
                    positionMenu(2);
                    // For the last two flags the cursor sound id depends on the innings: 2 in the
                    // first innings and 1 in the second.
                    if (engine.getMode() == 0 && SoundController.muted) {
                        game.sound.play((byte) 2);
                    }
                    if (engine.getMode() == 1 && SoundController.muted) {
                        game.sound.play((byte) 1);
                    }
                } else if (engine.innings.hasFlag(0x08)) {
                    setSlot(3);
                    positionMenu(3);
                    if (engine.getMode() == 0 && SoundController.muted) {
                        game.sound.play((byte) 2);
                    }
                    if (engine.getMode() == 1 && SoundController.muted) {
                        game.sound.play((byte) 1);
                    }
                } else {
                    // With no flag matched, this recurses into mode 11, which records 7 as
                    // lastStage.
                    setMode(11);
                }
                break;

            case 8:
                // The game stays paused for every outcome of this mode.
                engine.setPaused(true);
                // the message drawOut shows in this mode (over, innings, day or match end)
                updateStatus();
                if (engine.innings.hasFlag(0x1000)) {
                    // In game mode 1 the result is recorded as choice 0 for shot type 4, choice 1
                    // for shot type 1, and choice 2 otherwise.
                    if (GameHost.gameMode == 1) {
                        int choice;
                        if (engine.innings.hasMask((short) 4)) {
                            choice = 0;
                        } else if (engine.innings.hasMask((short) 1)) {
                            choice = 1;
                        } else {
                            choice = 2;
                        }
                        GameHost.schedule.setLink(GameHost.playerTeam, GameHost.opponentTeam, choice);
                    }
                    clearSelection();
                    clearPayload();
                    setPayload(engine.innings.getMessage(8192));
                } else if (engine.innings.hasFlag(0x40000) || engine.innings.hasFlag(0x400) || engine.innings.hasFlag(0x800)) {
                    clearSelection();
                    clearPayload();
                    setPayload(engine.innings.getMessage(8192));
                } else {
                    // The recursive call fully applies mode 0 first, so lastMode is already 0 when
                    // the lines after it run.
                    setMode(0);
                    if (engine.innings.isFinished()) {
                        animating = false;
                    }
                }
                // This test runs after the branches above, so an empty non-null buffer sends the
                // screen to mode 0 unless flag 0x1000 is set.
                if (!engine.innings.hasFlag(0x1000) && buffer != null && buffer.length == 0) {
                    setMode(0);
                }
                layoutButtons();
                break;

            case 10:
                engine.resetView();
                GameHost.messageBar.reset();
                engine.pitchView.reset();
                // colCount values 4–7 skip the pitch origin and anchor reset and the stumps
                // animation; the same set skips the HUD panels below.
                if (colCount != 4 && colCount != 5 && colCount != 6 && colCount != 7) {
                    engine.pitchView.origin.copyFrom(engine.pitchView.offset);
                    engine.pitchView.anchor.copyFrom(engine.pitchView.offset);
                    engine.pitchView.grid.start(0, engine.pitchView.grid.getFrameCount(0), engine.pitchView.aim.x + engine.pitchView.offset.x, engine.pitchView.aim.y + engine.pitchView.offset.y);
                }
                engine.pitchTarget.reset();
                engine.scoreHud.reset();
                if (colCount != 4 && colCount != 5 && colCount != 6 && colCount != 7) {
                    engine.scoreHud.batterBox.startWith(0, engine.scoreHud.batterPos.x + engine.pitchView.offset.x, engine.scoreHud.batterPos.y + engine.pitchView.offset.y, (byte) 8);
                    engine.scoreHud.bowlerBox.startWith(1, engine.scoreHud.bowlerPos.x + engine.pitchView.offset.x, engine.scoreHud.bowlerPos.y + engine.pitchView.offset.y, (byte) 8);
                }
                // Layer 2 is loaded before layer 1.
                engine.resetLayer(2);
                engine.resetLayer(1);
                // The camera origin x is the left HUD position plus a quarter of the HUD area
                // width; y is fixed at 31.
                CricketGame.cameraOrigin.set(engine.scoreHud.batterPos.x + (engine.scoreHud.batterRect.width >> 2), 31);
                GameHost.selectFont(GameHost.textRenderer, 4);
                modeTimer = 0;
                highlightCell = -1;
                keyIndex = 0;
                tutorialKeys = null;
                Rect textBox = new Rect();
                // The text box starts at 3/10 of the banner width plus 5, with three banner
                // heights of height, and sits above the bottom bar. It is then nudged down by a
                // quarter of its height, shortened by a sixteenth, and moved up 15. With a 100x20
                // banner, a 320-high screen and a 40-high bar, x is 35, height goes from 60 to 57,
                // and y goes 220 → 235 → 220.
                textBox.set(arrows.getWidth() / 10 * 3 + 5, 0, 0, arrows.getHeight() * 3);
                textBox.y = GameHost.screenHeight - GameHost.softKeyHeight() - textBox.height;
                textBox.width = GameHost.screenWidth - textBox.x;
                textBox.y += textBox.height >> 2;
                textBox.height -= textBox.height >> 4;
                textBox.y -= 15;
                // Same copy-modify-apply pattern as the text style, used here for the panel text
                // layer and then for the panel frame theme.
                GameHost.panelRenderer.textRenderer.copyStyle(GameHost.textStyle);
                GameHost.textStyle.fontId = 4;
                GameHost.textStyle.color = -1;
                GameHost.textStyle.shadowColor = 0;
                GameHost.textStyle.lineSpacing = 2;
                GameHost.textStyle.bounds.copyFrom(textBox);
                GameHost.panelRenderer.textRenderer.setStyle(GameHost.textStyle);
                GameHost.panelRenderer.copyTheme(GameHost.theme);
                GameHost.theme.alpha = 0x88;
                GameHost.theme.borderWidth = 0;
                GameHost.theme.backgroundColor = -1973791;
                GameHost.theme.borderColor = 0;
                GameHost.theme.rounded = false;
                GameHost.theme.shadowed = false;
                GameHost.panelRenderer.setTheme(GameHost.theme);
                counter = 0;

                // drawBounds uses the same team order as mode 1, bowling team first under flag
                // 0x800, and is skipped when the sides are swapped.
                if (!engine.innings.flipped) {
                    if (engine.innings.hasFlag(0x800)) {
                        drawBounds(engine.innings.bowlingTeam, engine.innings.battingTeam);
                    } else {
                        drawBounds(engine.innings.battingTeam, engine.innings.bowlingTeam);
                    }
                }

                byte[] bytes = null;

                switch (colCount) {
                    case 0:
                        bytes = GameHost.labelsA[255].getBytes();
                        // fastForward swaps in a different label for this branch.
                        if (fastForward) {
                            bytes = GameHost.labelsA[261].getBytes();
                        }
                        {
                            int[] keys = new int[4];
                            keys[1] = 11;
                            keys[3] = 10;
                            tutorialKeys = keys;
                        }
                        break;

                    case 1:
                    case 2:
                    case 3: {
                        resetCamera();
                        trail.reset();
                        settings.reset();
                        engine.pitchTarget.setStance(engine.bowlerView.getBowlerType());

                        Point startPos = new Point();
                        Point endPos = new Point();
                        Point aimPos = new Point();
                        int aimX;
                        int aimY;

                        // The aim point is placed at a fixed fraction of the screen, offset by the
                        // pitch origin. For branch 1 on a 240x320 screen, aimX = 240*49/100 = 117
                        // and aimY = (320<<5)/100 = 102. Branches 2 and 3 differ in their fractions
                        // and in direction 0 versus 4; power is always 6.
                        if (colCount == 1) {
                            aimX = (GameHost.screenWidth * 49) / 100;
                            aimY = (GameHost.screenHeight << 5) / 100;
                            aimPos.set(aimX + engine.pitchView.origin.x, aimY + engine.pitchView.origin.y);
                            settings.offset = 4;
                            settings.frequency = 6;
                        } else if (colCount == 2) {
                            aimX = (GameHost.screenWidth * 48) / 100;
                            aimY = (GameHost.screenHeight * 34) / 100;
                            aimPos.set(aimX + engine.pitchView.origin.x, aimY + engine.pitchView.origin.y);
                            settings.offset = 4;
                            settings.frequency = 6;
                        } else {
                            aimX = (GameHost.screenWidth * 46) / 100;
                            aimY = (GameHost.screenHeight * 34) / 100;
                            aimPos.set(aimX + engine.pitchView.origin.x, aimY + engine.pitchView.origin.y);
                            settings.offset = 0;
                            settings.frequency = 6;
                        }

                        engine.pitchTarget.aimPoint.copyFrom(aimPos);
                        Rect aimFrame = engine.pitchTarget.aimSprite.getFrameRect(1, 0);
                        // The aim sprite is centred on the aim point by subtracting half its frame
                        // width and height.
                        engine.pitchTarget.aimSprite.start(1, 0, engine.pitchTarget.aimPoint.x - (aimFrame.width >> 1), engine.pitchTarget.aimPoint.y - (aimFrame.height >> 1));
                        Rect bowlerFrame = engine.bowlerView.table.getFrameRect(engine.bowlerView.getFrame(), 0);
                        // The start point here includes the pitch offset, and launch() below gets
                        // the deep line y without subtracting the offset, unlike mode 2.
                        startPos.set(CricketGame.fieldPos.x + engine.pitchView.offset.x, CricketGame.fieldPos.y + engine.pitchView.offset.y + bowlerFrame.height);
                        endPos.set(aimPos.x, aimPos.y);

                        BallState newBall = engine.createBall(aimPos, engine.bowlerView.getBowlerType());
                        CricketGame.camera.follow(newBall);
                        score = 0;
                        trail.launch(startPos, endPos, settings, newBall, CricketGame.deepLine.start.y);
                        trail.ballTrail.restart();
                        trail.ballTrail.setActive(true);
                        bytes = GameHost.labelsA[257].getBytes();

                        if (colCount == 1) {
                            int[] keys = new int[21];
                            keys[3] = 6;
                            keys[5] = 11;
                            keys[6] = 3;
                            keys[8] = 11;
                            keys[9] = 11;
                            keys[10] = 9;
                            keys[12] = 1;
                            keys[14] = 10;
                            keys[15] = 10;
                            keys[16] = 5;
                            keys[18] = 11;
                            keys[19] = 11;
                            keys[20] = 4;
                            tutorialKeys = keys;
                        } else if (colCount == 2) {
                            int[] keys = new int[4];
                            keys[1] = 10;
                            keys[2] = 10;
                            keys[3] = 8;
                            tutorialKeys = keys;
                        } else {
                            int[] keys = new int[5];
                            keys[1] = 11;
                            keys[2] = 11;
                            keys[3] = 2;
                            tutorialKeys = keys;
                        }

                        // This branch lays out buttons here, and again after the switch.
                        layoutButtons();
                        break;
                    }

                    case 4:
                        bytes = GameHost.labelsA[258].getBytes();
                        tutorialKeys = new int[]{-1, -1, 1, 1, 2, 2, 5, 5, 5, 6, 6, 8, 8, 8};
                        break;

                    case 5: {
                        resetCamera();
                        trail.reset();
                        settings.reset();
                        engine.pitchTarget.setStance(engine.bowlerView.getBowlerType());
                        Point startPos = new Point();
                        Point endPos = new Point();
                        // Same launch as mode 2 but reusing the live aim point. The board then
                        // starts channel 1 as in mode 3.
                        Point aimPos = engine.pitchTarget.getAimPoint();
                        Rect bowlerFrame = engine.bowlerView.table.getFrameRect(engine.bowlerView.getFrame(), 0);
                        startPos.set(CricketGame.fieldPos.x, CricketGame.fieldPos.y + bowlerFrame.height);
                        endPos.set(aimPos.x, aimPos.y);
                        BallState newBall = engine.createBall(aimPos, engine.bowlerView.getBowlerType());
                        CricketGame.camera.follow(newBall);
                        trail.launch(startPos, endPos, settings, newBall, CricketGame.deepLine.start.y - engine.pitchView.offset.y);
                        trail.ballTrail.restart();
                        trail.ballTrail.setActive(true);
                        score = 0;
                        meters.start(1, 0, offset.x, offset.y);
                        bytes = GameHost.labelsA[259].getBytes();
                        tutorialKeys = new int[]{-1, 8};
                        break;
                    }

                    // Mirrors mode 4: board channel 2 plus a restarted shot trail.
                    case 6:
                        meters.start(2, 0, offset.x, offset.y);
                        trail.draw(trail.shotTrail);
                        trail.shotTrail.restart();
                        trail.shotTrail.setActive(true);

                        bytes = GameHost.labelsA[260].getBytes();
                        tutorialKeys = new int[]{-1, 8};
                        break;

                    case 7:
                        trail.draw(trail.shotTrail);
                        // No label is set here, so the guard below leaves the panel text
                        // unchanged.
                        trail.shotTrail.setStrokeColor(-1);
                        tutorialKeys = new int[]{-1, 8};
                        break;
                }

                if (bytes != null) {
                    GameHost.panelRenderer.setText(bytes);
                }

                // The batter is placed at the camera origin shifted by the pitch offset.
                Point camPos = new Point();
                camPos.copyFrom(CricketGame.cameraOrigin);
                camPos.add(engine.pitchView.offset);
                engine.striker.moveTo(0, camPos, 0, 0, 0);
                layoutButtons();
                GameHost.frameTimer.reset();
                break;

            case 11:
                headerMode = -1;
                lastTouchY = -1;
                primaryLevel = -1;
                scrollY = -1;
                lastIndex = -1;
                // Standings are updated only when flag 0x800 or 0x1000 is set.
                if (engine.innings.hasFlag(0x800) || engine.innings.hasFlag(0x1000)) {
                    updateStandings();
                }
                // Look for 50-run milestones just passed by the team or the striker
                for (int level = 11; level > 0; level--) {
                    int milestone = level * 50;
                    if (match.scorecard.previousRuns < milestone && match.scorecard.total >= milestone) {
                        primaryLevel = level;
                    }
                    if (match.strikerIndex != -1 && match.scorecard.batters[match.strikerIndex].previousRuns < milestone && match.scorecard.batters[match.strikerIndex].runs >= milestone) {
                        if (primaryLevel == -1) {
                            primaryLevel = level;
                        } else {
                            scrollY = level;
                        }
                        lastIndex = match.strikerIndex;
                    }
                }
                // Flag 0x4000 adds level 0, taking primaryLevel if it is free, otherwise scrollY.
                if (engine.innings.hasFlag(0x4000)) {
                    if (primaryLevel == -1) {
                        primaryLevel = 0;
                    } else {
                        scrollY = 0;
                    }
                }
                if (primaryLevel > 11) {
                    primaryLevel = -1;
                    lastIndex = -1;
                }
                // A found milestone plays its animation. Otherwise a finished match forwards input
                // 21, and an unfinished one recurses into mode 8.
                if (primaryLevel != -1) {
                    playAnimation(primaryLevel);
                } else if (engine.innings.isFinished()) {
                    runState(21, true);
                } else {
                    setMode(8);
                }
                break;

            default:
                break;
        }

        // Runs after any recursive setMode as well, so the scene is invalidated again once the
        // chained mode returns.
        GameHost.frameTimer.reset();
        if (playerNames != null && playerNames.length > 0) {
            GameHost.messageBar.reset();
            GameHost.messageBar.setText(playerNames, hasAnnouncement);
        }
    }

    /**
     * Plays alt's sequence for the given index once, unhidden. The y position parses as
     * (screenHeight - frame height) >> 1, which centres it vertically: with a 320-high screen and
     * a 100-high frame, y is 110. Index 0 is placed with half its width past the right edge; other
     * indices sit flush against it.
     */
    public final void playAnimation(int index) {
        Rect frame = reactions.getFrameRect(index, 0);
        System.out.println(" animation index " + index + " " + frame.width);
        if (index == 0) {
            reactions.start(index, 0, GameHost.screenWidth - (frame.width >> 1), GameHost.screenHeight - frame.height >> 1);
        } else {
            reactions.start(index, 0, GameHost.screenWidth - frame.width, GameHost.screenHeight - frame.height >> 1);
        }
        reactions.setEnabled(false);
        reactions.setVisible(false);
    }
        boolean enabled;
        boolean layoutActive;
        /**
         * Index of the dragImage sequence now playing: 0 first, then 1, which repeats.
         */
        Point offset;
        /**
         * Set when clampScroll pins the camera to an edge. It blocks further touch scrolling until
         * resetScroll clears it, unless Options.freeScroll is on.
         */
        public static boolean sharedFlag = false;

        private void clearSelection() {
            // Rewinds to sequence 0, then places its first frame bottom-aligned and half past the
            // right screen edge. For example, a 240x320 screen and a 40x30 frame give a start of
            // (220, 290). The sequence is left disabled and stopped, so it waits there until
            // something starts it again.
            dragState = 0;
            Rect rect;
            if ((rect = dragImage.getBounds(dragState)) != null && dragImage.isReady()) {
                dragImage.start(dragState, 0, GameHost.screenWidth - (rect.width >> 1),
                        GameHost.screenHeight - rect.height);
                dragImage.setEnabled(false);
                dragImage.setVisible(false);
            }
        }

        public final void updateScroll(long now) {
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
                if (dragImage.getFrameRect(1, dragImage.getFrame(1)).width + pt.x > 0) {
                    dragImage.start(dragState, 0,
                            pt.x, pt.y);
                } else {
                    dragImage.setEnabled(false);
                    dragImage.setVisible(false);
                }
            }

            dragImage.render(dragState);
        }

            private void resetMeters() {
                // Rewinds all three meters sequences and zeroes the shared static score before
                // placing sequence 0 again.
                layoutActive = false;
                meters.resetFrame(0);
                meters.resetFrame(1);
                meters.resetFrame(2);
                score = 0;

                final Rect firstRect = meters.getFrameRect(0, 0);
                // Places the first frame at x = 5 with its bottom on the pitch's lower edge. With
                // a centre y of 200, a pitch height of 100 and a frame height of 30, the frame
                // sits at y = 200 + 50 - 30 = 220.
                offset.set(5, engine.pitchView.center.y
                        + (engine.pitchView.bounds.height >> 1)
                        - firstRect.height);
                meters.start(0, 0, offset.x, offset.y);
            }

            // Rotates the point a quarter turn about the anchor and rescales it.
            private void moveAlongAngle(Point pt) {
                // Works in polar form around anchorPoint: it keeps the distance, adds 90 to the
                // angle, and rebuilds x and y with fixed-point cos and sin.
                final int angle = TrajectorySim.angleBetween(anchorPoint, pt);
                final int dist = TrajectorySim.distance(anchorPoint, pt);
                pt.x = FixedMath.fixedToInt(dist
                        * FixedMath.fixedCos(FixedMath.toFixed(angle + 90)));
                pt.y = FixedMath.fixedToInt(dist
                        * FixedMath.fixedSin(FixedMath.toFixed(angle + 90)));
                // The two axes are scaled differently before fixedToInt. The vertical part is
                // subtracted from the anchor, so y runs opposite to x.
                pt.x = anchorPoint.x
                        + FixedMath.fixedToInt(pt.x << 11);
                pt.y = anchorPoint.y
                        - FixedMath.fixedToInt(pt.y * 205);
                // Also rewraps countdownB through FixedMath.wrap with 2048. This does not depend
                // on pt.
                countdownB = FixedMath.wrap(countdownB, 2048);
            }

            final void onAction(int action) {
                // Action 0 draws the pitch view, and action 1 draws the scrolled background plus
                // an optional overview inset. Any other value draws nothing.
                switch (action) {
                    case 0:
                        engine.pitchView.update();
                        engine.renderFrame(0);

                        // The meters sequence 2 and the speed readout appear only when there is no
                        // extra and lastMode is not 0.
                        if (!hasExtra
                                && lastMode != 0)
                        {
                            meters.render(2);

                            drawSpeed();
                        }

                        // The message box is drawn only while no menu is open, the screen state is
                        // 25, control lacks flag 0x1000, and the game is in mode 0 with the ball
                        // not hit and the turn done. It returns right after drawing.
                        if (currentMenu == -1
                                && lastMode != 8
                                && GameHost.switchLabel == 25
                                && !engine.innings.hasFlag(0x1000)
                                && engine.getMode() == 0 && !engine.isBallHit()
                                && engine.isTurnDone()) {

                            // getBytes with no argument encodes using the platform default
                            // charset.
                            final byte[] bytes = engine
                                    .getMessage().getBytes();
                            GameHost.setTextArea(GameHost.textRenderer, GameHost.rect);
                            GameHost.setFontAndColor(GameHost.textRenderer, 0, -16777216);
                            GameHost.textRenderer.draw(0,
                                    -30, bytes, 34);
                            return;
                        }

                        break;
                    case 1:
                        drawBackground();

                        engine.renderFrame(1);

                        // The inset shows only on screens narrower than 400 px, while no shot is
                        // active, and when the camera x is below 141 or above 321.
                        if (GameHost.screenWidth < 400
                                && !this.active
                                && (CricketGame.offset.x < 141 || CricketGame.offset.x > 321)) {

                            final Rect rect = new Rect();

                            // Draws the 63x46 region of buttonImage at source (287, 246 -
                            // topBanner.height) twice, side by side at x = 0 and x = 63. The right
                            // copy passes 2 as the last argument, as drawBackground does for its
                            // right half.
                            ScreenPainter.drawSprite(this.buttonImage, 0,
                                    5, 287,
                                    246
                                            - topBanner.height, 63,
                                            46,
                                            0);
                            ScreenPainter.drawSprite(this.buttonImage,
                                    63,
                                    5,
                                    287,
                                    246
                                            - topBanner.height, 63,
                                            46,
                                            2);
                            // Fills a rect over the 126x46 inset area at y = 5 with colour -1.
                            rect.set(0, 5, 2 * 63,
                                    46);
                            GameHost.screen.fillRect(rect, -1, false);
                            this.drawBounds(287,
                                    251);

                            for (int k = 0; k < 2; ++k) {
                                // Places each of the two runners inside the inset by centring its
                                // sprite and subtracting the region's origin. A runner at (300,
                                // 260) with size 10x20 draws at (300 - 5 - 287, 260 - 10 - 244 +
                                // 5) = (8, 11).
                                final int x = engine.runners[k].position2.x
                                        - engine.runners[k].width / 2
                                        - 287;
                                final int y = engine.runners[k].position2.y
                                        - engine.runners[k].height / 2
                                        - 244 + 5;

                                engine.runners[k].table.draw(engine.runners[k].frame,
                                        x, y);
                                engine.runners[k].refresh();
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
                if (trajectory.touchPoint.x != 0
                        && trajectory.touchPoint.y != 0
                        && (!clamped || Options.freeScroll)
                        && (!CricketGame.rectOverlap(
                                 trajectory.touchPoint.x,
                                 trajectory.touchPoint.y,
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
                    if (trajectory.touchPoint.x < 270) {
                        offsetX = trajectory.touchPoint.x - 270;
                    }
                    if (trajectory.touchPoint.x > 430) {
                        offsetX = trajectory.touchPoint.x - 430;
                    }
                    if (trajectory.touchPoint.y < 204) {
                        offsetY = trajectory.touchPoint.y - 204;
                    }
                    if (trajectory.touchPoint.y > 384) {
                        offsetY = trajectory.touchPoint.y
                                - 384;
                    }

                    // The camera is the default (230, 75) shifted by those offsets. A touch at
                    // (200, 300) gives offsetX = -70 and offsetY = 0, so the camera moves to (160,
                    // 75). A touch at x = 10 gives 230 - 260 = -30, which is pinned to 0 and sets
                    // clamped.
                    CricketGame.offset.x = CricketGame.VIEW_X + offsetX;
                    CricketGame.offset.y = CricketGame.VIEW_Y + offsetY;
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
                            + topBanner.height;
                    // The right limit is the width of the two buttonImage copies drawn side by
                    // side, so the camera can scroll at most 2 * width - screenWidth.
                    if (CricketGame.offset.x + GameHost.screenWidth > 2
                            * buttonImage.width) {
                        CricketGame.offset.x =
                                2 * buttonImage.width
                                - GameHost.screenWidth;
                        clamped = true;
                    }
                    if (CricketGame.offset.y + GameHost.screenHeight > fontHeight) {
                        CricketGame.offset.y = fontHeight
                                - GameHost.screenHeight;
                        clamped = true;
                    }
                }
            }

            /** display corresponding to the pitch image */
            final void drawBackground() {

                /**
                 * background images
                 */

                ScreenPainter.drawSprite(topBanner, -CricketGame.offset.x,
                        -CricketGame.offset.y, 0, 0,
                         topBanner.width, topBanner.height, 0);

                // The left and right halves are the same image placed one width apart, below
                // topBanner. The right one passes 2 as its last argument.
                ScreenPainter.drawSprite(buttonImage, -CricketGame.offset.x,
                        -CricketGame.offset.y + topBanner.height,
                         0, 0, buttonImage.width, buttonImage.height,
                        0);

                ScreenPainter.drawSprite(buttonImage, buttonImage.width
                        - CricketGame.offset.x, -CricketGame.offset.y
                        + topBanner.height,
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
                        GameHost.screen.fillRect(rect, -10092544
                                , true);
                        // The shift happens before << 1, so x becomes 2 * width - centre.x - offX.
                        // This mirrors the first mark across the seam between the two halves. With
                        // width 240, centre x 200 and offX 230, the marks land at -30 and 50.
                        rect.x += (buttonImage.width - CricketGame.pitchCenter
                                .x << 1)
                                + offX;
                        rect.x -= offX;
                        GameHost.screen.fillRect(rect, -10092544
                                , true);
            }

            public final void updateShot() {
                // Converts both simulator points into pitch coordinates with moveAlongAngle. The
                // start then becomes the pitch centre, and the end is offset by it.
                active = false;
                startPoint.copyFrom(trajectory.copyAim());
                endPoint.copyFrom(trajectory.copyStart());
                moveAlongAngle(startPoint);
                moveAlongAngle(endPoint);
                endPoint.subtract(startPoint);
                startPoint.copyFrom(CricketGame.pitchCenter);
                endPoint.add(CricketGame.pitchCenter);
                // The simulator's launch angle is scaled into an integer aimAngle. That value is
                // both sent to launchBetween and recorded.
                aimAngle = FixedMath.fixedToInt(trajectory.launchAngle * 2867);

                System.out.println(" sX " + startPoint.x + " sY "
                        + startPoint.y + " dX " + endPoint.x + " dY "
                        + endPoint.y + " theta " + aimAngle);

                trajectory.launchBetween(startPoint, endPoint,
                        aimAngle,
                        0);
                // Only the local player's controlled side marks the shot active. A set failed flag
                // resets the move counter first.
                if (engine.mode == GameHost.playerTeam) {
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

                    if (GameHost.gameMode != 2) {
                        ScoreboardScreen.cachedEntries.addElement(new Integer(aimAngle));
                        ScoreboardScreen.cachedEntries.addElement(new Integer(trajectory.launchPower));
                        ScoreboardScreen.cachedEntries.addElement(new Integer(-10));
                        ScoreboardScreen.cachedEntries.addElement(new Integer(-10));
                    }
                }

                trajectory.visible = true;
                trajectory.running = true;

                // A zero power or zero angle ends the shot at once. It sets finished, switches to
                // mode 11 and clears active.
                if (trajectory.launchPower == 0 || aimAngle == 0) {
                    finished = true;
                    setMode(11);

                    active = false;
                }
            }

            public final void resetCamera() {
                // Sets the same default camera that clampScroll uses as its base. Clearing clamped
                // lets touch scrolling resume.
                CricketGame.offset.x = CricketGame.VIEW_X;
                CricketGame.offset.y = CricketGame.VIEW_Y;
                clamped = false;
            }

        static void sendPacket(byte[] payload, boolean flag, int value) {
            // Edits the writer's current styles through the shared GameHost.textStyle and
            // GameHost.theme scratch objects. Each is read in, changed and written back, so
            // fields not set here keep their previous values.
            GameHost.panelRenderer.textRenderer.copyStyle(GameHost.textStyle);
            GameHost.textStyle.fontId = 4;
            GameHost.textStyle.color = -1;
            GameHost.textStyle.backgroundColor = menus.highlightColor;
            GameHost.panelRenderer.textRenderer.setStyle(GameHost.textStyle);

            GameHost.panelRenderer.copyTheme(GameHost.theme);

            GameHost.theme.textFlags = value;

    // When flag is set, the line gets padding 6 on the highlight colour. Otherwise the background
    // colour and padding are 0. Either way, the border colour and both arrows are reset.
    if (flag) {
        GameHost.theme.padding = 6;
        GameHost.theme.backgroundColor = menus.highlightColor;
        GameHost.theme.borderColor = 0;
    } else {
        GameHost.theme.backgroundColor = 0;
        GameHost.theme.borderColor = 0;
        GameHost.theme.padding = 0;
    }
    GameHost.theme.showTopArrow = false;
    GameHost.theme.showBottomArrow = false;

    GameHost.panelRenderer.setTheme(GameHost.theme);

    // The payload is written only after both styles have been written back.
    GameHost.panelRenderer.setText(payload);
}
    boolean autoPick = false;
    private int bonusValue;
    private int bonusTier;
    private int bonusExtra;
    private int bonusRemainder;

    // Sets up the given menu state; some states chain into a follow-up state by looping.
    final void runState(int state, boolean force) {
        while (state != -1 && state >= 0 && state < menus.rowCount) {
            if (state == 0 && (lastMode == 0 || lastMode == 10)) {
                return;
            }

            if (state != currentMenu) {
                lastEvent = currentMenu;
            }

            SoundController.currentChannel = -1;
            currentMenu = state;
            GameHost.setupTextStyle(GameHost.textRenderer);
            GameHost.setupPanelStyle(GameHost.panelRenderer);
            menus.setScrollSpeed(1);
            menus.setMode(0);
            ListMenu.setState((byte) 0);
            menus.resetState();
            if (force) {
                menus.rows[state].reset();
            }

            setAutoMode(true);
            menus.setRows(5, false);
            if (state != 2 && state != 3 && state != 4 && state != 15 && state != 16) {
                GameHost.loadSprites(2);
            } else {
                GameHost.loadSprites(1);
            }

            switch (state) {
                case 0:
                    GameHost.gameVisible = false;
                    GameHost.frameTimer.reset();
                    setAutoMode(true);
                    if (engine.getMode() == 1) {
                        // resume, field setting and next bowler (before a ball), simulate, scorecards, options, help, quit
                        int[] itemIds = {44, 89, 91, 110, 85, 74, 75, 90};
                        int[] targetIds = {9, 5, 1, 26, 8, 6, 11, 7};
                        int removed = 0;
                        switch (lastMode) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                break;
                            default:
                                if (itemIds[1] != -1) {
                                    itemIds[1] = -1;
                                    targetIds[1] = -1;
                                    ++removed;
                                }

                                if (itemIds[2] != -1) {
                                    itemIds[2] = -1;
                                    targetIds[2] = -1;
                                    ++removed;
                                }

                                if (!finished && itemIds[4] != -1) {
                                    itemIds[4] = -1;
                                    targetIds[4] = -1;
                                    ++removed;
                                }

                                if (lastMode == 7 && (engine.innings.hasFlag(2048) || engine.innings.hasFlag(4096))) {
                                    if (itemIds[3] != -1) {
                                        itemIds[3] = -1;
                                        targetIds[3] = -1;
                                        ++removed;
                                    }
                                }
                                break;
                        }

                        if (GameHost.gameMode == 2) {
                            if (itemIds[3] != -1) {
                                itemIds[3] = -1;
                                targetIds[3] = -1;
                                ++removed;
                            }

                            if (itemIds[4] != -1) {
                                itemIds[4] = -1;
                                targetIds[4] = -1;
                                ++removed;
                            }
                        }

                        if (engine.innings.lastOver && (match.selectedIndex == -1 || match.selectedIndex == match.scorecard.currentBowler)) {
                            if (itemIds[2] != -1) {
                                itemIds[2] = -1;
                                targetIds[2] = -1;
                                ++removed;
                            }
                        }

                        int length = itemIds.length;
                        menus.resetLayout();
                        menus.setRows(length - removed, false);
                        menus.setup(state, itemIds, targetIds, 84, -1, length, -1, -1, -1, -1);
                        menus.layoutRowItems(state, itemIds, length);
                        super.options.buttonCount = length;
                        super.clearButtons();

                        for (int slot = 0; slot < length; ++slot) {
                            super.setButton(slot, menus.items[slot].flags, menus.items[slot].count, 230, 15, 27);
                        }

                        buttonIndex = length;
                        menus.alignTo(menus.getArea().height);
                    } else {
                        // resume (state 9 closes the menu), simulate, field setting, scorecards, options, help, quit
                        int[] itemIds = {44, 110, 89, 85, 74, 75, 90};
                        int[] targetIds = {9, 26, 5, 8, 6, 11, 7};
                        // in a Test of the tournament, the same rows with declare (state 31, the only way there) before quit
                        int[] chaseItemIds = {44, 110, 89, 85, 74, 75, 177, 90};
                        int[] chaseTargetIds = {9, 26, 5, 8, 6, 11, 31, 7};
                        int minOvers = GameHost.overs * 10 / 100;
                        int[] shownIds;
                        int[] shownTargets;
                        if (GameHost.stage == 0 && GameHost.gameMode == 1) {
                            if (engine.innings.overs >= minOvers
                                    && TurnState.sumSlots(engine.innings.slotsA) + engine.innings.getScore() > TurnState.sumSlots(engine.innings.slotsB)) {
                                shownIds = chaseItemIds;
                                shownTargets = chaseTargetIds;
                            } else {
                                shownIds = itemIds;
                                shownTargets = targetIds;
                            }
                        } else {
                            shownIds = itemIds;
                            shownTargets = targetIds;
                        }

                        int removed = 0;
                        if (!finished && shownIds[2] != -1) {
                            shownIds[2] = -1;
                            shownTargets[2] = -1;
                            ++removed;
                        }

                        if (lastMode == 7 && (engine.innings.hasFlag(2048) || engine.innings.hasFlag(4096))) {
                            if (shownIds[1] != -1) {
                                shownIds[1] = -1;
                                shownTargets[1] = -1;
                                ++removed;
                            }
                        }

                        if (GameHost.gameMode == 2) {
                            if (shownIds[1] != -1) {
                                shownIds[1] = -1;
                                shownTargets[1] = -1;
                                ++removed;
                            }

                            if (shownIds[2] != -1) {
                                shownIds[2] = -1;
                                shownTargets[2] = -1;
                                ++removed;
                            }
                        }

                        int length = shownIds.length;
                        menus.setRows(length - removed, false);
                        menus.setup(state, shownIds, shownTargets, 84, -1, length, -1, -1, -1, -1);
                        menus.layoutRowItems(state, shownIds, length);
                        super.options.buttonCount = length;
                        super.clearButtons();

                        for (int slot = 0; slot < length; ++slot) {
                            super.setButton(slot, menus.items[slot].flags, menus.items[slot].count, 230, 15, 27);
                        }

                        buttonIndex = length;
                        menus.alignTo(menus.getArea().height);
                    }

                    scoreBoard.refresh();
                    return;
                case 1: {
                    this.savePending = false;
                    byte[][] labels = new byte[match.scorecard.linkCount - 1][];
                    int limit = (GameHost.overs << 1) / 10;
                    if (GameHost.stage == 0 && GameHost.gameMode == 1) {
                        limit = GameHost.challengeTarget >> 1;
                    }

                    int count = 0;

                    for (int pos = match.scorecard.linkCount - 1; pos >= 0; --pos) {
                        int slot = match.scorecard.linkCount - 1 - pos;
                        if (match.scorecard.bowlers[slot].playerId != -1 && slot != match.scorecard.currentBowler
                                && match.scorecard.bowlers[slot].balls / engine.innings.ballsPerOver < limit) {
                            String suffix;
                            if (GameHost.teamData.teams[0].players[match.scorecard.bowlers[slot].playerId].hasFlag(16)) {
                                suffix = "";
                            } else {
                                suffix = "";
                            }

                            if (GameHost.teamData.teams[0].players[match.scorecard.bowlers[slot].playerId].hasFlag(256)) {
                                suffix = suffix + "";
                            } else if (GameHost.teamData.teams[0].players[match.scorecard.bowlers[slot].playerId].hasFlag(128)) {
                                suffix = suffix + "";
                            } else if (GameHost.teamData.teams[0].players[match.scorecard.bowlers[slot].playerId].hasFlag(512)) {
                                suffix = suffix + "";
                            } else if (GameHost.teamData.teams[0].players[match.scorecard.bowlers[slot].playerId].hasFlag(1024)) {
                                suffix = suffix + "";
                            }

                            byte[] suffixBytes = suffix.getBytes();
                            labels[count] = new byte[GameHost.teamData.teams[0].players[match.scorecard.bowlers[slot].playerId].name.length
                                    + suffixBytes.length];
                            GameHost.copyBytes(labels[count], GameHost.teamData.teams[0].players[match.scorecard.bowlers[slot].playerId].name, 0);
                            int offset = 0 + GameHost.teamData.teams[0].players[match.scorecard.bowlers[slot].playerId].name.length;
                            GameHost.copyBytes(labels[count++], suffixBytes, offset);
                        }
                    }

                    menus.setRows(count, false);
                    menus.setup(state, null, null, 91, -1, count, 9, -1, -1, -1);
                    menus.layoutRowItems(state, null, count);
                    super.options.buttonCount = count;
                    super.clearButtons();

                    for (int slot = 0; slot < count; ++slot) {
                        super.setButton(slot, menus.items[slot].flags, menus.items[slot].count, 230, 15, 27);
                    }

                    buttonIndex = count;
                    menus.setRowData(labels);
                    return;
                }
                case 2: {
                    backdrop2.load(47104);
                    GameHost.overlayVisible = false;
                    this.savePending = false;
                    GameHost.messageBar.setVisible(false);
                    ListMenu.setState((byte) 3);
                    int leftTarget = -1;
                    int rightTarget = -1;
                    int leftLabel = -1;
                    int rightLabel = -1;
                    if (this.savePending) {
                        leftTarget = 20;
                        leftLabel = 2;
                    } else if (lastEvent == 8) {
                        rightTarget = 8;
                        rightLabel = 6;
                    } else {
                        ScoreboardScreen.cachedEntries.removeAllElements();
                        leftTarget = 3;
                        leftLabel = 2;
                    }

                    this.topRow = 0;
                    menus.setup(state, null, null, 86, -2, 0, leftTarget, rightTarget, leftLabel, rightLabel);
                    layoutButtons();
                    return;
                }
                case 3: {
                    backdrop2.load(47104);
                    GameHost.overlayVisible = false;
                    this.savePending = false;
                    GameHost.messageBar.setVisible(false);
                    if (this.lastStage == 8) {
                        this.savePending = false;
                    }

                    ListMenu.setState((byte) 3);
                    int leftTarget = -1;
                    int rightTarget = -1;
                    int leftLabel = -1;
                    int rightLabel = -1;
                    if (this.savePending) {
                        leftTarget = 20;
                        leftLabel = 2;
                    } else if (lastEvent == 8) {
                        rightTarget = 8;
                        rightLabel = 6;
                    } else if (lastEvent == 2) {
                        leftTarget = 4;
                        leftLabel = 2;
                    }

                    this.topRow = 0;
                    menus.setup(state, null, null, 87, -2, 0, leftTarget, rightTarget, leftLabel, rightLabel);
                    layoutButtons();
                    return;
                }
                case 4: {
                    backdrop2.load(47104);
                    this.savePending = false;
                    GameHost.messageBar.setVisible(false);
                    ListMenu.setState((byte) 3);
                    if (this.lastStage == 8) {
                        this.savePending = false;
                    }

                    int leftTarget = -1;
                    int rightTarget = -1;
                    int leftLabel = -1;
                    int rightLabel = -1;
                    if (this.savePending) {
                        leftTarget = 20;
                        leftLabel = 2;
                    } else if (lastEvent == 8) {
                        rightTarget = 8;
                        rightLabel = 6;
                    } else if (lastEvent == 3) {
                        if (engine.innings.hasFlag(4096)) {
                            leftTarget = 12;
                        } else {
                            leftTarget = 9;
                        }

                        leftLabel = 2;
                    }

                    this.topRow = 0;
                    menus.setup(state, null, null, 88, -2, 0, leftTarget, rightTarget, leftLabel, rightLabel);
                    layoutButtons();
                    return;
                }
                case 5: {
                    int[] itemIds = new int[]{241, 242, 243, 244, 245, 246};
                    int length = itemIds.length;
                    if (GameHost.gameMode != 2 || (GameHost.stage != 0 && GameHost.gameMode == 1)) {
                        if (Level.current != 4) {
                            itemIds[0] = -1;
                            itemIds[1] = -1;
                            itemIds[2] = -1;
                        }
                    }

                    menus.resetLayout();
                    if (GameHost.gameMode == 2) {
                        Rect resized = menus.getArea();
                        resized.y -= GameHost.softKeyHeight();
                        resized.height += GameHost.softKeyHeight();
                        menus.layoutInArea(resized);
                        menus.layoutRowItems(state, itemIds, length);
                        menus.alignTo(menus.getArea().height);
                    }
                    menus.setMode(1);
                    menus.setup(state, itemIds, null, 89, -1, length, 0, 0, 1, 6);
                    // room for the four touch buttons layoutButtons adds for this state
                    super.options.buttonCount = 4;
                    layoutButtons();
                    int level = menus.items[menus.rows[currentMenu].selection].start - 241;
                    engine.aiController.setPitchLayout(level);
                    engine.resetFielders();
                    return;
                }
                case 6: {
                    if (fastForward) {
                        GameHost.speedLabel = 52;
                    } else {
                        GameHost.speedLabel = 53;
                    }

                    int[] itemIds = new int[]{GameHost.soundLabel, GameHost.switchLabel, GameHost.displayLabel, GameHost.speedLabel};
                    int length = itemIds.length;
                    if (!CricketCanvas.ready) {
                        itemIds[2] = -1;
                        --length;
                    }

                    if (engine.innings.bowlingTeam == GameHost.playerTeam) {
                        itemIds[3] = -1;
                        --length;
                    }

                    menus.resetLayout();
                    menus.setRows(length, false);
                    menus.setup(state, itemIds, null, 74, -1, length, 6, 0, -1, 6);
                    menus.layoutRowItems(state, itemIds, length);
                    super.options.buttonCount = length + 1;
                    super.clearButtons();

                    for (int slot = 0; slot < length; ++slot) {
                        super.setButton(slot, menus.items[slot].flags, menus.items[slot].count, 230, 15, 27);
                    }

                    buttonIndex = length;
                    super.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                    return;
                }
                case 7: {
                    GameHost.messageBar.setVisible(false);
                    int backTarget = 0;
                    if (lastEvent != -1) {
                        backTarget = lastEvent;
                    }

                    byte[] text;
                    sendPacket(text = GameHost.labelsA[124].getBytes(), false, 162);
                    menus.resetLayout();
                    menus.area.y -= 20;
                    menus.setText(text, 2);
                    menus.setup(state, null, null, 90, -2, 0, 10, backTarget, 3, 4);
                    super.clearButtons();
                    super.addButton(0, GameHost.screenHeight - 30, 75, 30, 27);
                    super.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                    return;
                }
                case 8: {
                    this.savePending = false;
                    int[] itemIds = new int[]{31, 32, 33, 248};
                    int[] targetIds = new int[]{2, 3, 4, 23};
                    int length = itemIds.length;
                    menus.resetLayout();
                    menus.setRows(length, false);
                    scoreBoard.prepare();
                    menus.setup(state, itemIds, targetIds, 85, -1, length, -1, 0, -1, 6);
                    menus.layoutRowItems(state, itemIds, length);
                    super.options.buttonCount = length + 1;
                    super.clearButtons();

                    for (int slot = 0; slot < length; ++slot) {
                        super.setButton(slot, menus.items[slot].flags, menus.items[slot].count, 230, 15, 27);
                    }

                    buttonIndex = length;
                    super.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                    menus.alignTo(menus.getArea().height);
                    return;
                }
                case 9:
                    menus.setup(state, null, null, -1, -1, 0, -1, -1, -1, -1);
                    setAutoMode(false);
                    GameHost.frameTimer.reset();
                    GameHost.messageBar.setPosition(GameHost.screenHeight - GameHost.softKeyHeight(), GameHost.screenWidth, GameHost.softKeyHeight());
                    GameHost.messageBar.setVisible(true);
                    if (lastEvent == 0) {
                        lastEvent = -1;
                        currentMenu = -1;
                        return;
                    }

                    if (lastEvent == 17) {
                        lastEvent = -1;
                        currentMenu = -1;
                        this.resetSelection();
                        if (!engine.innings.finished) {
                            if (engine.innings.overs != 0 || engine.innings.ballsInOver != 0 || engine.innings.total != 0) {
                                this.setMode(1);
                                return;
                            }

                            if (engine.innings.battingTeam == GameHost.playerTeam) {
                                colCount = 0;
                            } else {
                                colCount = 4;
                            }

                            counter = 0;
                            this.setMode(10);
                            startMode(engine.innings.battingTeam, engine.innings.bowlingTeam);
                            return;
                        }
                        break;
                    }

                    if (lastEvent != 21) {
                        // after a simulation (27-29), its milestone prompt (30) or a declaration (31) the ball ends in mode 8
                        if (lastEvent != 29 && lastEvent != 31 && lastEvent != 27 && lastEvent != 28 && lastEvent != 30) {
                            lastEvent = -1;
                            currentMenu = -1;
                            this.setMode(0);
                            return;
                        }

                        lastEvent = -1;
                        currentMenu = -1;
                        this.setMode(8);
                        return;
                    }

                    lastEvent = -1;
                    currentMenu = -1;
                    this.setMode(8);
                    return;
                case 10:
                    if (panelA != null) {
                        panelA.reset();
                        panelA = null;
                    }

                    if (panelB != null) {
                        panelB.reset();
                        panelB = null;
                    }

                    lastEvent = -1;
                    currentMenu = -1;
                    menus.setup(state, null, null, -1, -1, 0, -1, -1, -1, -1);
                    GameHost.frameTimer.reset();
                    GameHost.roundIndex = 0;
                    this.resetSelection();
                    GameHost.schedule.reset();
                    CricketCanvas.showLoading = true;
                    CricketCanvas.loadStep = 2;
                    GameHost.frameTimer.reset();
                    currentMenu = 10;
                    return;
                case 11:
                    if (GameHost.helpText == null) {
                        GameHost.helpText = new String[GameHost.countLines(43008)];
                        GameHost.loadStrings(43008, GameHost.helpText);
                    }

                    sendPacket(GameHost.helpText[1].getBytes(), true, 136);
                    menus.resetLayout();
                    menus.setup(state, null, null, 75, -2, 0, -1, 0, -1, 6);
                    layoutButtons();
                    return;
                case 12: {
                    engine.pitchView.reset();
                    engine.scoreHud.reset();
                    engine.resetLayer(2);
                    engine.resetLayer(1);
                    engine.resetLayer(0);
                    engine.resetLayer(4);

                    int nextState = -1;
                    if (GameHost.gameMode == 0) {
                        nextState = 10;
                    } else if (GameHost.gameMode == 1) {
                        if (GameHost.schedule.getType() == 3) {
                            GameHost.schedule.changeType(3);
                            nextState = 13;
                        } else {
                            nextState = 32;
                            GameHost.opponentTeam = GameHost.schedule.nextOpponent();
                            if (GameHost.schedule.isExhausted()) {
                                GameHost.schedule.changeType(3);
                                nextState = 13;
                            }
                        }
                    }

                    // the man of the match is the leader updateStandings keeps
                    match.matchAwardTeam = match.activeTeam;
                    match.matchAwardPlayer = match.activeIndex;
                    int side;
                    if (match.matchAwardTeam == GameHost.playerTeam) {
                        side = 0;
                    } else {
                        side = 1;
                    }

                    byte[] text;
                    GameHost.clearBytes(text = new byte[5
                            + GameHost.labelsA[207 + match.matchAwardTeam].length()
                            + GameHost.teamData.teams[side].players[match.matchAwardPlayer].name.length]);
                    GameHost.copyBytes(text, GameHost.teamData.teams[side].players[match.matchAwardPlayer].name, 0);
                    int offset = 0 + GameHost.teamData.teams[side].players[match.matchAwardPlayer].name.length;
                    text[offset++] = 32;
                    text[offset++] = 40;
                    text[offset++] = 32;
                    GameHost.copyBytes(text, GameHost.labelsA[207 + match.matchAwardTeam].getBytes(), offset);
                    int end = offset + GameHost.labelsA[207 + match.matchAwardTeam].length();
                    text[end++] = 32;
                    text[end] = 41;
                    menus.resetLayout();
                    sendPacket(text, false, 162);
                    menus.setText(text, GameHost.textRenderer.getLineHeight(ListMenu.theme));
                    menus.setup(state, null, null, 92, -2, 0, nextState, -1, 2, -1);
                    super.clearButtons();
                    super.addButton(0, GameHost.screenHeight - 30, 75, 30, 27);
                    if (GameHost.opponentTeam != -1) {
                        GameHost.teamData.selectTeam(1, GameHost.opponentTeam);
                    }

                    if (GameHost.quickMatch) {
                        force = true;
                        state = nextState;
                        continue;
                    }
                    break;
                }
                case 13: {
                    engine.pitchView.reset();
                    engine.scoreHud.reset();
                    engine.resetLayer(2);
                    engine.resetLayer(1);
                    engine.resetLayer(0);
                    engine.resetLayer(4);
                    if (force) {
                        if (GameHost.opponentTeam == -1) {
                            if (GameHost.playerTeam == 0) {
                                GameHost.opponentTeam = 1;
                            } else if (GameHost.playerTeam == 1) {
                                GameHost.opponentTeam = 0;
                            }
                        }

                        match.seriesAwardTeam = GameHost.opponentTeam;
                        match.seriesAwardPlayer = GameHost.randomBelow(11);
                    }

                    int side;
                    if (match.seriesAwardTeam == GameHost.playerTeam) {
                        side = 0;
                    } else {
                        side = 1;
                    }

                    byte[] text;
                    GameHost.clearBytes(text = new byte[5
                            + GameHost.labelsA[207 + match.seriesAwardTeam].length()
                            + GameHost.teamData.teams[side].players[match.seriesAwardPlayer].name.length]);
                    GameHost.copyBytes(text, GameHost.teamData.teams[side].players[match.seriesAwardPlayer].name, 0);
                    int offset = 0 + GameHost.teamData.teams[side].players[match.seriesAwardPlayer].name.length;
                    text[offset++] = 32;
                    text[offset++] = 40;
                    text[offset++] = 32;
                    GameHost.copyBytes(text, GameHost.labelsA[207 + match.seriesAwardTeam].getBytes(), offset);
                    int end = offset + GameHost.labelsA[207 + match.seriesAwardTeam].length();
                    text[end++] = 32;
                    text[end] = 41;
                    menus.resetLayout();
                    sendPacket(text, false, 162);
                    menus.setText(text, GameHost.textRenderer.getLineHeight(ListMenu.theme));
                    menus.setup(state, null, null, 96, -2, 0, 32, -1, 2, -1);
                    super.clearButtons();
                    super.addButton(0, GameHost.screenHeight - 30, 75, 30, 27);
                    return;
                }
                case 14: {
                    backdrop2.load(47104);
                    autoMode = false;
                    this.tieBreak = false;
                    int playerPoints = 0;
                    int opponentPoints = 0;

                    for (int i = 0; i < GameHost.schedule.count; ++i) {
                        switch (GameHost.schedule.matches[i].width) {
                            case 0:
                                opponentPoints += 2;
                                break;
                            case 1:
                                if (GameHost.stage == 2 && GameHost.gameMode == 1) {
                                    playerPoints += 2;
                                } else {
                                    ++opponentPoints;
                                    ++playerPoints;
                                }
                                break;
                            case 2:
                                playerPoints += 2;
                                break;
                            default:
                                break;
                        }
                    }

                    int winner;
                    if (playerPoints > opponentPoints) {
                        winner = GameHost.playerTeam;
                    } else {
                        winner = GameHost.opponentTeam;
                    }

                    if (this.panelA == null) {
                        this.panelA = new SizedImage();
                    }

                    if (this.panelB == null) {
                        this.panelB = new SizedImage();
                    }

                    if (playerPoints == opponentPoints) {
                        if (GameHost.stage == 0 && GameHost.gameMode == 1) {
                            if (GameHost.playerTeam == 0) {
                                winner = 1;
                                this.tieBreak = true;
                            } else {
                                winner = 1;
                            }
                        } else {
                            winner = 3;
                        }
                    }

                    this.sideChoice = winner;
                    if (GameHost.stage == 0) {
                        this.panelA.load(50176);
                        if (this.sideChoice == 1) {
                            this.panelB.load(53248);
                        } else if (this.sideChoice == 0) {
                            this.panelB.load(52224);
                        }
                    } else {
                        this.panelA.load(51200);
                        if (this.sideChoice == 1) {
                            this.panelB.load(53248);
                        } else if (this.sideChoice == 0) {
                            this.panelB.load(52224);
                        }
                    }

                    menus.setup(state, null, null, 97, -2, 0, 10, -1, 2, -1);
                    super.clearButtons();
                    super.addButton(0, GameHost.screenHeight - 30, 75, 30, 27);
                    this.fillRandomArrays();
                    return;
                }
                case 15: {
                    ScoreboardScreen.cachedEntries.removeAllElements();
                    engine.innings.reset();
                    engine.pitchView.reset();
                    engine.pitchView.view.set(0, 0, engine.pitchView.extent.x, engine.pitchView.extent.y + 37);
                    engine.scoreHud.reset();
                    engine.scoreHud.batterBox.startWith(0, engine.pitchView.origin.x + engine.scoreHud.batterPos.x, engine.pitchView.origin.y + engine.scoreHud.batterPos.y + 37, (byte) 8);
                    engine.scoreHud.bowlerBox.startWith(1, engine.pitchView.origin.x + engine.scoreHud.bowlerPos.x, engine.pitchView.origin.y + engine.scoreHud.bowlerPos.y + 37, (byte) 8);
                    if (GameHost.gameMode != 2 && GameHost.gameMode != 0) {
                        topBanner.load(27650);
                    } else {
                        topBanner.load(27649);
                    }

                    if (GameHost.gameMode == 1 && GameHost.quickMatch) {
                        force = true;
                        state = 12;
                        continue;
                    }

                    int length = new int[]{46, 47}.length;
                    menus.resetLayout();
                    menus.setRows(length, true);
                    menus.setup(state, null, null, 80, -1, length, 16, -1, -1, -1);
                    menus.layoutRowItems(state, null, length);
                    GameHost.attachPanel(GameHost.textRenderer, menus.area, 0);
                    layoutButtons();
                    int spriteWidth = engine.innings.board.getFrameRect(0, 0).width;
                    int spriteHeight = engine.innings.board.getFrameRect(0, 0).height;
                    int spriteX = GameHost.screenWidth - spriteWidth >> 1;
                    int spriteY = engine.scoreHud.batterRect.y - engine.scoreHud.batterRect.height - (spriteHeight >> 1);
                    engine.innings.board.setOffsetXY(0, spriteX, spriteY);
                    int boardHeight = board.getFrameRect(0, 0).height;
                    int leftX = spriteX - board.getFrameRect(0, 0).width - GameHost.randomBelow(10);
                    int leftY = spriteY - (boardHeight >> 1) - GameHost.randomBelow(10);
                    int rightX = spriteX + spriteWidth + GameHost.randomBetween(-10, 10);
                    int rightY = leftY - GameHost.randomBetween(-10, 10);
                    int centerX = GameHost.screenWidth - board.getFrameRect(marginLeft, 0).width >> 1;
                    int centerY = GameHost.screenHeight - board.getFrameRect(marginLeft, 0).height - menus.getArea().height >> 1;
                    if (GameHost.screenHeight > 300) {
                        centerY -= 31;
                    }

                    this.board.start(0, 0, leftX, leftY);
                    this.board.start(phase, 0, rightX, rightY);
                    this.board.start(this.optionA, 0, leftX, leftY);
                    this.board.start(this.columnCount, 0, rightX, rightY);
                    this.board.start(this.marginLeft, 0, centerX, centerY);
                    this.board.start(this.maxItems, 0, centerX, centerY);
                    this.board.setEnabled(false);
                    this.board.setVisible(true);
                    this.cheatUsed = false;
                    this.cheatUsed = false;
                    return;
                }
                case 16: {
                    this.cheatUsed = false;
                    if (force) {
                        GameHost.teamA = -1;
                        GameHost.teamB = -1;
                        this.alt = false;
                        switch (GameHost.randomBelow(79) % 8) {
                            case 0:
                            case 2:
                            case 4:
                            case 6:
                                this.alt = true;
                                if (GameHost.cheatsEnabled) {
                                    CricketCanvas.getInstance().repaintAll();
                                }
                                break;
                            default:
                                this.alt = false;
                                break;
                        }
                    }

                    int length = new int[]{48, 49}.length;
                    if (this.alt) {
                        menus.resetLayout();
                        menus.setRows(length, true);
                        menus.setup(state, null, null, 81, -1, length, 17, -1, -1, -1);
                        menus.layoutRowItems(state, null, length);
                        GameHost.selectFont(GameHost.textRenderer, 4);
                        layoutButtons();
                        return;
                    }

                    if (force) {
                        this.flashing = false;
                        switch (GameHost.randomBelow(79) % 8) {
                            case 0:
                            case 2:
                            case 4:
                            case 6:
                                this.flashing = true;
                                break;
                            default:
                                this.flashing = false;
                                break;
                        }
                    }

                    int textId;
                    if (this.flashing) {
                        textId = 166;
                        GameHost.teamA = GameHost.opponentTeam;
                        GameHost.teamB = GameHost.playerTeam;
                    } else {
                        textId = 167;
                        GameHost.teamA = GameHost.playerTeam;
                        GameHost.teamB = GameHost.opponentTeam;
                    }

                    engine.innings.setBattingTeam(GameHost.teamA);
                    engine.innings.setBowlingTeam(GameHost.teamB);
                    byte[] text = new StringBuffer(String.valueOf(GameHost.labelsA[207 + GameHost.opponentTeam])).append(" ").
                            append(GameHost.labelsA[textId]).toString().getBytes();
                    menus.resetLayout();
                    menus.setRows(length, true);
                    sendPacket(text, false, 162);
                    GameHost.selectFont(GameHost.textRenderer, 4);
                    menus.setup(state, null, null, 82, -2, 0, 17, -1, 2, -1);
                    layoutButtons();
                    return;
                }
                case 17: {
                    int playerName = GameHost.playerTeam + 207;
                    int opponentName = GameHost.opponentTeam + 207;
                    byte[] text = new StringBuffer(String.valueOf(GameHost.labelsA[playerName])).append("").
                            append(GameHost.labelsA[opponentName]).toString().getBytes();
                    menus.setHeader(ListMenu.headerImage);
                    ListMenu.setState((byte) 2);
                    sendPacket(text, false, 162);
                    int nextState = 9;
                    if (GameHost.gameMode == 1 && GameHost.quickMatch) {
                        nextState = 12;
                    }

                    menus.setup(state, null, null, -1, -2, 0, nextState, -1, 2, -1);
                    menus.fillVisibleIndices();
                    menus.resetPosition();
                    menus.setScrollSpeed(2);
                    GameHost.setupTextStyle(GameHost.panelRenderer.textRenderer);
                    GameHost.drawHeader(GameHost.panelRenderer.textRenderer, ListMenu.headerImage);
                    this.waiting = false;
                    engine.start();
                    engine.play(engine.tracks[0], 7);
                    startMode(GameHost.teamA, GameHost.teamB);
                    this.panelC = null;
                    this.panelD = null;
                    this.aiLevel = GameHost.randomBetween(0, 1);
                    this.aiRange = GameHost.randomBetween(21, 39);
                    this.titleLabelOffset = GameHost.randomBetween(0, 4);
                    if (this.panelC == null) {
                        this.panelC = new SizedImage();
                        if (this.aiLevel == 0) {
                            this.panelC.load(23553);
                        } else if (this.aiLevel == 1) {
                            this.panelC.load(23554);
                        }
                    }

                    if (this.panelD == null) {
                        this.panelD = new SizedImage();
                        if (this.aiLevel == 0) {
                            this.panelD.load(23555);
                        } else if (this.aiLevel == 1) {
                            this.panelD.load(23556);
                        }
                    }

                    if (this.panelE == null) {
                        this.panelE = new SizedImage();
                        this.panelE.load(23552);
                    }
                    layoutButtons();
                    return;
                }
                case 19:
                    if (GameHost.schedule.isExhausted() && GameHost.schedule.getType() != 3) {
                        GameHost.schedule.changeType(3);
                    }

                    GameHost.teamData.selectTeam(1, GameHost.opponentTeam);
                    menus.setup(state, null, null, -1, -1, 0, 12, -1, 2, -1);
                    return;
                case 20: {
                    engine.pitchView.reset();
                    engine.scoreHud.reset();
                    engine.resetLayer(2);
                    engine.resetLayer(1);
                    engine.resetLayer(0);
                    engine.resetLayer(4);
                    GameHost.messageBar.setVisible(false);
                    int leftLabel = 3;
                    int rightLabel = 4;
                    int textId = 125;
                    int leftTarget = 20;
                    int rightTarget;
                    if (!busy) {
                        if (engine.innings.hasFlag(2048)) {
                            rightTarget = 2;
                        } else if (engine.getMode() == 1) {
                            rightTarget = 1;
                        } else {
                            rightTarget = 9;
                            pickRandomBowler();
                        }
                    } else {
                        textId = 126;
                        leftLabel = -1;
                        rightLabel = -1;
                        rightTarget = -1;
                        if (engine.innings.hasFlag(2048)) {
                            leftTarget = 2;
                        } else if (engine.getMode() == 1) {
                            leftTarget = 1;
                        } else {
                            leftTarget = 9;
                        }
                    }

                    byte[] text;
                    sendPacket(text = GameHost.labelsA[textId].getBytes(), false, 162);
                    menus.resetLayout();
                    menus.setText(text, 3);
                    menus.setup(state, null, null, 107, -2, 0, leftTarget, rightTarget, leftLabel, rightLabel);
                    layoutButtons();
                    return;
                }
                case 21: {
                    clearSelection();
                    byte[] styleBytes = null;
                    byte[] nameBytes = null;
                    int playerId = -1;
                    int bowler;
                    if ((bowler = engine.innings.currentBowler()) == -1) {
                        bowler = this.lastIndex;
                    }

                    if (bowler != -1) {
                        if (match.scorecard.bowlers[bowler].overs == 0) {
                            this.dragImage.setEnabled(true);
                            this.dragImage.setVisible(true);
                        }

                        playerId = match.scorecard.bowlers[bowler].playerId;
                    }

                    int side;
                    if (engine.innings.bowlingTeam == GameHost.playerTeam) {
                        side = 0;
                    } else {
                        side = 1;
                    }

                    if (playerId != -1) {
                        GameHost.clearBytes(styleBytes = new StringBuffer(String.valueOf(GameHost.labelsA[match.scorecard.bowlers[bowler].styleText])).append("\n").
                                toString().getBytes());
                        GameHost.copyBytes(styleBytes, new StringBuffer(String.valueOf(GameHost.labelsA[match.scorecard.bowlers[bowler].styleText])).
                                append("\n").toString().getBytes(), 0);
                        GameHost.clearBytes(nameBytes = new byte[GameHost.teamData.teams[side].players[playerId].name.length]);
                        GameHost.copyBytes(nameBytes, GameHost.teamData.teams[side].players[playerId].name, 0);
                    }

                    char fullWidth;
                    char oPad = (char) ((fullWidth = (char) GameHost.textRenderer.measureWidth("WWWW".getBytes(), ListMenu.theme))
                            - GameHost.textRenderer.measureWidth("O".getBytes(), ListMenu.theme));
                    char mPad = (char) (fullWidth - GameHost.textRenderer.measureWidth("M".getBytes(), ListMenu.theme));
                    char rPad = (char) (fullWidth - GameHost.textRenderer.measureWidth("R".getBytes(), ListMenu.theme));
                    char wPad = (char) (fullWidth - GameHost.textRenderer.measureWidth("W".getBytes(), ListMenu.theme));
                    // O M R W, each in a column of "WWWW"'s width: after its letter, control code 31, the gap's width and '='
                    byte[] headerBytes = (new StringBuffer("O\u001F")).append(oPad).append("=").
                            append("M\u001F").append(mPad).append("=").append("R\u001F").
                            append(rPad).append("=").append("W\u001F").append(wPad).append("=").append("").
                            append('\n').toString().getBytes();
                    byte[] statsBytes = null;
                    if (bowler != -1) {
                        char oversPad = (char) (fullWidth - GameHost.textRenderer.measureWidth((new StringBuffer()).append(match.scorecard.bowlers[bowler].overs).
                                toString().getBytes(), 0));
                        char maidensPad = (char) (fullWidth - GameHost.textRenderer.measureWidth((new StringBuffer()).append(match.scorecard.bowlers[bowler].maidens).
                                toString().getBytes(), 0));
                        char runsPad = (char) (fullWidth - GameHost.textRenderer.measureWidth((new StringBuffer()).append(match.scorecard.bowlers[bowler].runs).
                                toString().getBytes(), 0));
                        char wicketsPad = (char) (fullWidth - GameHost.textRenderer.measureWidth((new StringBuffer()).append(match.scorecard.bowlers[bowler].wickets).
                                toString().getBytes(), 0));
                        statsBytes = new StringBuffer(String.valueOf(match.scorecard.bowlers[bowler].overs)).append("\u001F").
                                append(oversPad).append("=").append(match.scorecard.bowlers[bowler].maidens).append("\u001F").append(maidensPad).append("=").
                                append(match.scorecard.bowlers[bowler].runs).append("\u001F").append(runsPad).append("=").
                                append(match.scorecard.bowlers[bowler].wickets).append("\u001F").
                                append(wicketsPad).append("=").toString().getBytes();
                    }

                    byte[] text;
                    GameHost.clearBytes(text = new byte[styleBytes.length + headerBytes.length + statsBytes.length + 1]);
                    GameHost.copyBytes(text, headerBytes, 0);
                    int offset = 0 + headerBytes.length;
                    GameHost.copyBytes(text, styleBytes, offset);
                    GameHost.copyBytes(text, statsBytes, offset + styleBytes.length);
                    menus.resetLayout();
                    menus.setText(text, 2);
                    sendPacket(text, false, 8);
                    menus.setup(state, null, null, -2, -2, 0, 9, -1, 2, -1);
                    menus.setRowText(nameBytes, state);
                    super.clearButtons();
                    super.addButton(0, GameHost.screenHeight - 30, 75, 30, 27);
                    return;
                }
                case 23: {
                    backdrop2.load(47104);
                    if (this.lastStage == 8) {
                        this.savePending = false;
                    }

                    int rightTarget = 8;
                    int leftTarget = -1;
                    if (this.savePending) {
                        rightTarget = -1;
                        leftTarget = 20;
                        scoreBoard.prepare();
                    }

                    menus.setup(state, null, null, 248, -2, 0, leftTarget, rightTarget, -1, 6);
                    layoutButtons();
                    break;
                }
                case 26: {
                    int[] itemIds = new int[]{172, 173, 174};
                    int[] targetIds = new int[]{27, 28, 29};
                    int length = itemIds.length;
                    menus.resetLayout();
                    menus.setRows(length, false);
                    menus.setup(state, itemIds, targetIds, 110, -1, length, -1, 0, -1, 6);
                    menus.layoutRowItems(state, itemIds, length);
                    super.options.buttonCount = length + 1;
                    super.clearButtons();

                    for (int slot = 0; slot < length; ++slot) {
                        super.setButton(slot, menus.items[slot].flags, menus.items[slot].count, 230, 15, 27);
                    }

                    buttonIndex = length;
                    super.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                    // the runs an over a simulated innings keeps under, before the match type adds to it (Test +0, quick and one day +2, short +3)
                    int[] bonusTable = {3, 3, 4, 4, 4, 5, 5, 5, 6, 6};
                    int pick = GameHost.randomBetween(0, 9);
                    this.bonusRemainder = 0;
                    this.bonusExtra = 0;
                    if (engine.innings.wickets > 5) {
                        this.bonusTier = GameHost.randomBetween(engine.innings.wickets, 13);
                    } else {
                        this.bonusTier = GameHost.randomBetween(6, 13);
                    }

                    if (this.bonusTier > 10) {
                        this.bonusTier = 10;
                    }

                    if (GameHost.stage == 0 && this.bonusTier < 10) {
                        this.bonusRemainder = 10 - this.bonusTier;
                        this.bonusExtra = GameHost.overs * this.bonusRemainder / this.bonusTier;
                    }

                    this.bonusValue = bonusTable[pick];
                    if (GameHost.gameMode == 1) {
                        if (GameHost.stage == 1) {
                            this.bonusValue += 2;
                            return;
                        }

                        if (GameHost.stage == 2) {
                            this.bonusValue += 3;
                            return;
                        }
                    } else if (GameHost.gameMode == 0) {
                        this.bonusValue += 2;
                        return;
                    }
                    break;
                }
                case 27:
                case 28:
                case 29: {
                    int nextState = 9;
                    this.skipPrompt = true;
                    int[] shotFlags = {1, 2, 4, 8, 32, 64, 128};
                    int running = 1;
                    int extrasBowled = 0;
                    int legalBalls = 0;
                    int ballLimit = 0;
                    int outcomeTotal = 0;
                    int extrasLimit;
                    if (GameHost.stage == 0) {
                        extrasLimit = GameHost.overs + this.bonusExtra >> 2;
                    } else {
                        extrasLimit = GameHost.overs + this.bonusExtra >> 1;
                    }

                    if (state == 28) {
                        ballLimit = GameHost.randomBetween(1, 10);
                    }

                    // Simulates balls until the innings or the requested spell ends
                    while (running != 0) {
                        engine.innings.advance();
                        engine.innings.flagBits = 0;
                        engine.innings.boundary = false;
                        engine.innings.edged = false;
                        match.pending = false;
                        engine.innings.active = true;
                        engine.innings.moved = true;
                        engine.replaying = false;
                        engine.innings.outcome = GameHost.randomBetween(0, 300) % 18;
                        if (GameHost.demoMode) {
                            if (engine.innings.battingTeam == GameHost.playerTeam) {
                                if (!debugMode) {
                                    engine.innings.outcome = 0;
                                } else {
                                    engine.innings.outcome = 6;
                                }
                            } else if (engine.innings.bowlingTeam == GameHost.playerTeam) {
                                if (debugMode) {
                                    engine.innings.outcome = 0;
                                } else {
                                    engine.innings.outcome = 6;
                                }
                            }
                        }

                        if (engine.innings.outcome != 5 && engine.innings.outcome != 16 && engine.innings.outcome != 15) {
                            if (engine.innings.outcome != 7 && engine.innings.outcome != 9 && engine.innings.outcome != 10 && engine.innings.outcome != 14
                                    && engine.innings.outcome < 17) {
                                if (engine.innings.outcome != 8 && engine.innings.outcome != 11) {
                                    if (engine.innings.outcome == 12) {
                                        engine.innings.outcome = 3;
                                    } else if (engine.innings.outcome != 4 && engine.innings.outcome != 13) {
                                        if (engine.innings.outcome == 6) {
                                            engine.innings.flagBits |= 0x200;
                                            engine.innings.outcome = 6;
                                        }
                                    } else {
                                        engine.innings.flagBits |= 0x100;
                                        engine.innings.outcome = 4;
                                    }
                                } else {
                                    engine.innings.outcome = 2;
                                }
                            } else {
                                engine.innings.outcome = 1;
                            }
                        } else {
                            engine.innings.outcome = 0;
                        }

                        if (state == 28 && outcomeTotal > ballLimit) {
                            engine.innings.flagBits = 0;
                            engine.innings.outcome = 0;
                        }

                        int withinRate = 1;
                        if (state != 28) {
                            int runLimit = (engine.innings.overs + 1) * this.bonusValue;
                            if (engine.innings.total > runLimit) {
                                withinRate = 0;
                                engine.innings.outcome = 0;
                            }
                        }

                        if (engine.innings.outcome < 4) {
                            engine.innings.flagBits = 0;
                            engine.innings.flagBits |= shotFlags[GameHost.randomBelow(shotFlags.length - 1)];
                            if ((engine.innings.flagBits & 0x40) == 64) {
                                if (extrasBowled < extrasLimit) {
                                    engine.innings.locked = true;
                                } else {
                                    engine.innings.flagBits = 0;
                                    engine.innings.flagBits |= 1;
                                }

                                ++extrasBowled;
                            } else if ((engine.innings.flagBits & 0x80) == 128) {
                                if (extrasBowled < extrasLimit) {
                                    engine.innings.retreating = true;
                                } else {
                                    engine.innings.flagBits = 0;
                                    engine.innings.flagBits |= 1;
                                }

                                ++extrasBowled;
                            } else if ((engine.innings.flagBits & 1) != 1 && ((engine.innings.flagBits & 2) == 2 || (engine.innings.flagBits & 8) == 8
                                    || (engine.innings.flagBits & 4) == 4 || (engine.innings.flagBits & 0x20) == 32 || (engine.innings.flagBits & 0x10) == 16)) {
                                if (state != 28) {
                                    if (engine.innings.overs * 6 + engine.innings.ballsInOver < (GameHost.overs + this.bonusExtra)
                                            * 6 / (this.bonusTier + this.bonusRemainder) * engine.innings.wickets || withinRate != 0
                                            || engine.innings.wickets >= this.bonusTier + this.bonusRemainder) {
                                        engine.innings.flagBits = 0;
                                        engine.innings.flagBits |= 1;
                                    }
                                } else {
                                    engine.innings.flagBits = 0;
                                    engine.innings.flagBits |= 1;
                                }
                            }
                        }

                        if (state == 28) {
                            if (engine.innings.wickets < 9) {
                                animating = false;
                            }

                            if (!engine.innings.hasFlag(64) && !engine.innings.hasFlag(128)) {
                                ++legalBalls;
                            }

                            if (legalBalls >= ballLimit && (!engine.innings.locked || !engine.innings.retreating || !engine.innings.lastOver)) {
                                running = 0;
                                engine.innings.flagBits = 0;
                                engine.innings.flagBits |= shotFlags[GameHost.randomBetween(1, 4)];
                            }

                            outcomeTotal += engine.innings.outcome;
                            resetMoveCounter();
                            advancePowerplay();
                        }

                        engine.innings.tick(0L);
                        if (engine.innings.milestone && engine.innings.milestoneCount > 0 && engine.innings.milestoneCount < 2 && engine.humanSides == 1) {
                            nextState = 30;
                        }

                        if (state == 29 || state == 28) {
                            this.autoPick = true;
                        }

                        match.recordBall(engine.innings.outcome, engine.innings.shotX, engine.innings.shotY, engine.innings.shotAngle);
                        engine.innings.resolveSwap();
                        match.recordPosition(engine.innings.shotX, engine.innings.shotY, engine.innings.shotAngle);
                        if (engine.innings.hasFlag(1024) && (!engine.innings.hasFlag(2048) || !engine.innings.hasFlag(4096))) {
                            animating = true;
                            if (state == 27) {
                                running = 0;
                            } else if (engine.getMode() == 1) {
                                this.chooseNextBowler();
                            } else if (running != 0) {
                                // the computer's next bowler; a stretch that ends here leaves him to the save question (state 20)
                                pickRandomBowler();
                            }
                        }

                        if ((engine.innings.flagBits & 0x800) != 2048 && (engine.innings.flagBits & 0x1000) != 4096) {
                            continue;
                        }

                        animating = true;
                        clearStatus();
                        running = 0;
                        // the innings' leaders, as mode 11 keeps them at an innings' end (the man of the match)
                        updateStandings();
                    }

                    force = true;
                    state = nextState;
                    continue;
                }
                case 30: {
                    engine.pitchView.reset();
                    engine.scoreHud.reset();
                    engine.resetLayer(2);
                    engine.resetLayer(1);
                    engine.resetLayer(0);
                    engine.resetLayer(4);
                    GameHost.messageBar.setVisible(false);
                    byte[] text;
                    sendPacket(text = GameHost.labelsA[133].getBytes(), false, 162);
                    menus.resetLayout();
                    menus.setText(text, 3);
                    menus.setup(state, null, null, 178, -2, 0, 9, 9, 3, 4);
                    super.clearButtons();
                    super.addButton(0, GameHost.screenHeight - 30, 75, 30, 27);
                    super.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                    return;
                }
                case 31: {
                    GameHost.messageBar.setVisible(false);
                    int backTarget = 9;
                    if (lastEvent != -1) {
                        backTarget = lastEvent;
                    }

                    byte[] text;
                    sendPacket(text = GameHost.labelsA[137].getBytes(), false, 162);
                    menus.resetLayout();
                    menus.setText(text, 2);
                    menus.setup(state, null, null, 177, -2, 0, 9, backTarget, 3, 4);
                    super.clearButtons();
                    super.addButton(0, GameHost.screenHeight - 30, 75, 30, 27);
                    super.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                    return;
                }
                case 32: {
                    int leftTarget = 15;
                    int titleId = 63;
                    backdrop2.load(47104);
                    if (GameHost.stage == 0 && GameHost.gameMode == 1) {
                        GameHost.challengeTarget = GameHost.overs * 5;
                        GameHost.overLimit = GameHost.overs;
                        GameHost.oversPlayed = 0;
                        this.countB = 0;
                        autoScroll = false;
                    }

                    if (GameHost.schedule.getType() == 3) {
                        leftTarget = 14;
                        titleId = 68;
                    }

                    menus.setup(state, null, null, titleId, -2, 0, leftTarget, -1, 2, -1);
                    layoutButtons();
                    return;
                }
                case 33: {
                    CricketCanvas.showLoading = false;
                    GameHost.messageBar.setVisible(false);
                    int backTarget = 10;
                    if (lastEvent != -1) {
                        backTarget = lastEvent;
                    }

                    byte[] text;
                    sendPacket(text = GameHost.labelsA[130].getBytes(), false, 162);
                    menus.resetLayout();
                    menus.setText(text, 2);
                    menus.setup(state, null, null, 10, -2, 0, 34, backTarget, 3, 4);
                    super.clearButtons();
                    super.addButton(0, GameHost.screenHeight - 30, 75, 30, 27);
                    super.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                    return;
                }
                case 34:
                    CricketCanvas.showLoading = false;
                    GameHost.messageBar.setVisible(false);
                    currentMenu = -1;
                    lastEvent = -1;
                    MatchState.reset();
                    ScoreboardScreen.clearQueues();
                    force = true;
                    state = 17;
                    continue;
                case 35: {
                    CricketCanvas.showLoading = false;
                    GameHost.messageBar.setVisible(false);
                    int backTarget = 10;
                    if (lastEvent != -1) {
                        backTarget = lastEvent;
                    }

                    byte[] text;
                    sendPacket(text = GameHost.labelsA[131].getBytes(), false, 162);
                    menus.resetLayout();
                    menus.setText(text, 2);
                    menus.setup(state, null, null, 81, -2, 0, 34, backTarget, 3, 4);
                    super.clearButtons();
                    super.addButton(0, GameHost.screenHeight - 30, 75, 30, 27);
                    super.addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
                    return;
                }
                case 36: {
                    CricketCanvas.showLoading = false;
                    GameHost.messageBar.setVisible(false);
                    int backTarget = -1;
                    if (lastEvent != -1) {
                        backTarget = lastEvent;
                    }

                    byte[] text;
                    sendPacket(text = GameHost.labelsA[132].getBytes(), false, 162);
                    menus.resetLayout();
                    menus.setText(text, 2);
                    menus.setup(state, null, null, 176, -2, 0, 10, backTarget, 2, -1);
                    super.clearButtons();
                    super.addButton(0, GameHost.screenHeight - 30, 75, 30, 27);
                    return;
                }
                default:
                    break;
            }
            return;
        }

        currentMenu = -1;
        lastEvent = -1;
    }









    /**
     * Strip rectangle that drawFrame fills and lays text into; its y and height also fix the
     * vertical centre of every strip label.
     */


    /**
     * While set, drawIndicator returns before drawing anything; setAutoMode keeps it in step with
     * engine's click setting.
     */

    

    /**
     * Indexes menus.rows for the menu-driven pick; the value 14 also moves the indicator band
     * and makes it draw on every tick.
     */

    /**
     * One-shot request: chooseNextBowler runs phase 1 and marks the match dirty when this is
     * set, then clears it.
     */

    private byte textStyle;

    /**
     * Maps the node's result code to a label: 0 gives the opponent's label, 2 the player team's
     * label and 1 a draw label, while any other code returns the empty string. For example, result
     * 2 with playerTeam 3 reads labelsA[224].
     */
    private static String getResultLabel(int index) {
        String label = "";
        // the winner: 0 the opponent, 2 the player's team (as the trophy's points count them, state 14)
        switch (GameHost.schedule.matches[index].width) {
            case 0:
                label = GameHost.labelsA[221 + GameHost.opponentTeam];
                break;
            case 1:
                // In stage 0 of game type 1, a result of 1 shows a fixed draw text instead of the
                // table label.
                if (GameHost.stage == 0 && GameHost.gameMode == 1) {
                    label = "Match Draw";
                    break;
                }
                label = GameHost.labelsA[158];
                break;
            case 2:
                label = GameHost.labelsA[221 + GameHost.playerTeam];
                break;
            default:
                break;
        }
        return label;
    }

    /**
     * Chooses the next table entry, either automatically when autoPick is set or from the menu row
     * the user selected. It then moves that entry forward in the order array and reports it to
     * match.place.
     */
    private void chooseNextBowler() {
    	int chosen = 0;
        boolean done = false;
        final int doubledWidth = GameHost.overs << 1;
        // The per-entry cap is twice GameHost.overs over ten: with 20 overs that is 40/10 = 4
        // overs. An entry qualifies only while balls/ballsPerOver stays below it.
        final int defaultLimit = doubledWidth / 10;
        int limit = defaultLimit;
        if (GameHost.stage == 0 && GameHost.gameMode == 1) {
            limit = GameHost.challengeTarget >> 1;
        }
        int attempts = 0;
		// done becomes true when a candidate was accepted or the attempt limit was reached.
		while (!done) {
            ++attempts;
            if (this.autoPick) {
                // early in the innings only the first two slots are considered
                final int candidate = engine.innings.overs >= GameHost.overs >> 2 ? GameHost.randomBetween(0, match.scorecard.linkCount - 1) : ((match.scorecard.currentBowler != 0) ? 0 : 1);
                // A candidate is accepted only if it holds a player, is not the last one used and
                // is under the cap. With ballsPerOver 6 and a cap of 4, an entry with 24 balls
                // gives 24/6 = 4 and is rejected.
                if (match.scorecard.bowlers[candidate].playerId != -1 && candidate != match.scorecard.currentBowler && match.scorecard.bowlers[candidate].balls / engine.innings.ballsPerOver < limit) {                        
                    chosen = candidate;
                    done = true;
                }
            }
            else {
            	// Counts qualifying entries in ascending index order (pos runs 0 up to count-1).
            	// The qualifying entry whose running count equals the menu's selectedIndex is
            	// chosen.
            	int row = 0;
            	for (int j = match.scorecard.linkCount - 1; j >= 0; --j) {
                    final int pos = match.scorecard.linkCount - 1 - j;
                    if (match.scorecard.bowlers[pos].playerId != -1 && pos != match.scorecard.currentBowler && match.scorecard.bowlers[pos].balls / engine.innings.ballsPerOver < limit) {
                        if (row == menus.rows[currentMenu].selection) {
                            chosen = pos;
                            done = true;
                        }
                        ++row;
                    }
                }
                // The scan does not change between passes, so this bound stops the loop after
                // count passes. When no row matched, chosen keeps its starting value of 0.
                if (attempts >= match.scorecard.linkCount) {
                    done = true;
                }
            }
        }
        // Clearing the flag makes later calls use the menu path until something sets autoPick again.
        this.autoPick = false;
        int swapSrc = -1;
        int swapDst = -1;
        // Walks the order array from the front. swapSrc is the first slot whose entry is eligible
        // and has not bowled or is the chosen one, and swapDst is the slot holding the chosen
        // entry.
        for (int j = match.scorecard.linkCount - 1; j >= 0; --j) {
            final int pos = match.scorecard.linkCount - 1 - j;
            final int entry = match.scorecard.bowlerOrder[pos];
            if (swapSrc == -1 && (match.scorecard.bowlers[entry].balls == 0 || entry == chosen) && entry != match.scorecard.currentBowler && match.scorecard.bowlers[entry].balls / engine.innings.ballsPerOver < limit) {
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
        GameHost.swapCells(match.scorecard.bowlerOrder, swapSrc, swapDst);
        engine.innings.selected = chosen;
        if (needsRedraw) {
            CricketGame.runPhase(1);
            engine.innings.dirty = true;
            needsRedraw = false;
        }
        // The selection only takes effect in the scoreboard after this call, so it has to come
        // after match.selected is written.
        match.place(engine.innings.striker, engine.innings.nonStriker, engine.innings.selected);
    }
    
    /**
     * Picks an entry without the menu. It uses the same cap and early-innings rule as the
     * automatic branch of chooseNextBowler, but it leaves the order array unchanged.
     */
    private static void pickRandomBowler() {        
        boolean done = false;
        int candidate = match.scorecard.currentBowler + 1;
        int picked;
        final int doubledWidth = GameHost.overs << 1;
        final int defaultLimit = doubledWidth / 10;
        int limit = defaultLimit;
        if (GameHost.stage == 0 && GameHost.gameMode == 1) {
            limit = GameHost.challengeTarget >> 1;
        }
        int attempts = 0;
        while (!done) {
            ++attempts;
            // Rerolls until the pick differs from the last entry used. Before the over threshold
            // the pick is 0 or 1, chosen so that it differs from currentBowler, so this loop runs
            // only once there.
            do {
                picked = (engine.innings.overs >= GameHost.overs >> 2) ? GameHost.randomBetween(0, match.scorecard.linkCount - 1) : ((match.scorecard.currentBowler != 0) ? 0 : 1);
            } while (picked == match.scorecard.currentBowler);
            candidate = picked;
            // An out-of-range or empty slot falls back to entry 0, and that fallback is not
            // checked against currentBowler.
            if (picked >= match.scorecard.linkCount || match.scorecard.bowlers[candidate].playerId == -1) {
                candidate = 0;
            }
            if (match.scorecard.bowlers[candidate].balls / engine.innings.ballsPerOver < limit) {
                done = true;
            }
            // After count attempts the current candidate is taken even if it is over the cap.
            if (attempts < match.scorecard.linkCount) {
                continue;
            }
            done = true;
        }
        engine.innings.selected = candidate;
        match.place(engine.innings.striker, engine.innings.nonStriker, engine.innings.selected);
    }

    /**
     * Draw mode is 2 for stage 0 of game type 1 and 0 otherwise; it is stored globally and then
     * passed on with secondary before primary.
     */
    public static void startMode(int primary, int secondary) {
        int mode = 0;
        if (GameHost.stage == 0 && GameHost.gameMode == 1) {
            mode = 2;
        }
        GameHost.drawMode = mode;
        engine.dumpSprites(secondary, primary, GameHost.drawMode);
    }

    private static void setAutoMode(final boolean enabled) {
        autoMode = enabled;
        engine.setClickEnabled(enabled);
    }

    Point scroller;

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
            payloadWidth = GameHost.textRenderer.measureWidth(this.payload, textStyle);
            // the text starts off screen to the right and scrolls in
            scroller.x = GameHost.screenWidth + payloadWidth;
            elapsedTime = (idleTime = 0L);
        }
    }


    /**
     * Loads a message only when none is showing and elapsedTime is 0. An expired message leaves
     * elapsedTime above 6000, so nothing reloads until clearPayload runs. Slot 0x40 is tried first
     * and slot 0x80 second.
     */
    final void ensurePayload() {
        if (payload == null && elapsedTime == 0L) {
        	byte[] data = null;
            if (payload == null && (data = engine.innings.getMessage(0x40)) == null) {
                data = engine.innings.getMessage(0x80);
            }
            setPayload(data);
        }
    }

    boolean ready;


    public static boolean overlayMode = false;

    /**
     * Paints the whole strip only while stripDirty is set; elapsed is the frame time in milliseconds
     * that drives the message scroll and blink.
     */
    final void drawFrame(final long elapsed) {
        GameHost.drawScoreboard();
        if (stripDirty) {
            final Rect stripArea = new Rect();
            GameHost.selectFont(GameHost.textRenderer, 4);
            final int textHeight = GameHost.textRenderer.getLineHeight((byte) 0);
            stripArea.set(0, statusBar.y, GameHost.screenWidth, statusBar.height);
            if (GameHost.paused) {
                // While paused, a one-pixel line is drawn just above the strip.
                GameHost.screen.fillArea(0, stripArea.y - 1, GameHost.screenWidth, 1, -16777216, true);
            }
            GameHost.screen.fillRect(stripArea, -14152703, true);
            ScreenPainter.drawSprite(frameImage, 0, statusBar.y, 0, 0, frameImage.width, frameImage.height, 0);
            int spriteWidth = 0;
            // The sprite width comes from the right sprite for side 0 and the left sprite for side
            // 1; any other side leaves it 0.
            if (engine.innings.battingTeam == 0) {
                spriteWidth = GameHost.rightSprite.width;
            }
            else if (engine.innings.battingTeam == 1) {
                spriteWidth = GameHost.leftSprite.width;
            }
            // Shifting right by 2 and then left by 1 gives half the sprite width rounded down to
            // an even number: a width of 30 gives 7 << 1 = 14.
            final int labelX = statusBar.x + (spriteWidth >> 2 << 1);
            // Subtraction binds before the shift, so this centres the text vertically: a height of
            // 20 with text 10 gives an offset of 5.
            final int textY = statusBar.y + (statusBar.height - textHeight >> 1);
            "AUS".getBytes();
            // Widths of fixed sample strings reserve slots, so the layout does not shift as the
            // digits change.
            final int scoreWidth = GameHost.textRenderer.measureWidth("999  ".getBytes(), 0);
            final int digitsWidth = GameHost.textRenderer.measureWidth("10".getBytes(), 0);
            final int oversWidth = GameHost.textRenderer.measureWidth("OVER: 99.9".getBytes(), 0);
            scroller.y = textY;
            // Uses the same label block as getResultLabel (0xDD is 221), here indexed by the batting
            // side.
            final byte[] bytes = GameHost.labelsA[engine.innings.battingTeam + 0xDD].getBytes();
            GameHost.textRenderer.draw(labelX, textY, bytes, 8);
            GameHost.selectFont(GameHost.textRenderer, 8);
            String scoreText = "";
            // With flag 0x1000 clear the innings total is shown. With it set, the runs of innings
            // (slotCount/2)-1 are shown, except early in stage 0 of game type 1, where the total
            // plus the batting side's runs is shown.
            if ((engine.innings.flagBits & 0x1000) != 0x1000) {
                scoreText = new StringBuffer().append(engine.innings.total).toString();
            }
            else {
                scoreText = new StringBuffer().append(engine.innings.runsFor((Constants.slotCount >> 1) - 1)).toString();
                if (GameHost.stage == 0 && GameHost.gameMode == 1 && engine.innings.inningsIndex <= 1) {
                    scoreText = new StringBuffer().append(engine.innings.total + engine.innings.battingSideRuns()).toString();
                }
            }
            final byte[] scoreBytes = scoreText.getBytes();
            final int digitWidth = GameHost.textRenderer.measureWidth("9".getBytes(), 0);
            // Centres the score-plus-wickets pair in the right half of the frame image and pulls
            // it back one digit. For example, width 100, scoreWidth 30, digitsWidth 14 and
            // digitWidth 7 give 50 + 3 - 7 = 46.
            final int scoreX = (frameImage.width >> 1) + ((frameImage.width >> 1) - (scoreWidth + digitsWidth) >> 1) - digitWidth;
            Rect rect;
            (rect = new Rect()).set(scoreX, textY, scoreWidth, textHeight);
            // The score is drawn at 0,0 with the clip set to its slot. The clip is then restored
            // to GameHost.rect so that later text is not cut off.
            GameHost.setTextArea(GameHost.textRenderer, rect);
            GameHost.textRenderer.draw(0, 0, scoreBytes, 0x10);
            GameHost.setTextArea(GameHost.textRenderer, GameHost.rect);
            String wicketsText;
            // The "/wickets" suffix is dropped once wickets reach 10.
            if (engine.innings.wickets < 10) {
                wicketsText = new StringBuffer("/").append(engine.innings.wickets).toString();
            }
            else {
                wicketsText = "";
            }
            final byte[] wicketsBytes = wicketsText.getBytes();
            GameHost.textRenderer.draw(scoreX + (scoreWidth + 1), textY, wicketsBytes, 8);
            GameHost.selectFont(GameHost.textRenderer, 5);
            String oversText;
            // The value after the point appears only when ballsInOver is positive: overs 12 with 3
            // balls shows "OVRS: 12.3", and overs 12 with 0 balls shows "OVRS: 12".
            if (engine.innings.ballsInOver > 0) {
                oversText = new StringBuffer("OVRS: ").append(engine.innings.overs).append(".").append(engine.innings.ballsInOver).toString();
            }
            else {
                oversText = new StringBuffer("OVRS: ").append(engine.innings.overs).toString();
            }
            final byte[] oversBytes = oversText.getBytes();
            final int oversX = frameImage.width + (digitsWidth >> 1);
            GameHost.textRenderer.draw(oversX, textY + 5, oversBytes, 8);
            // Subtraction happens before the shift, so this is the left edge of a centred
            // overs-width box.
            final int infoX = GameHost.screenWidth - oversWidth >> 1;
            if (payload != null) {
                // Each frame moves the text one eighth of its own width: an 80-pixel message moves
                // 10 pixels and covers its 160-pixel path in 16 frames.
                final int step = payloadWidth >> 3;
                GameHost.selectFont(GameHost.textRenderer, 5);
                elapsedTime += elapsed;
                // The message lives for 6000 ms in total, counting both the scroll and the blink.
                if (elapsedTime <= 6000L) {
                    // scroll in, then blink in place
                    if (scroller.x > GameHost.screenWidth - payloadWidth) {
                        scroller.x -= step;
                        GameHost.textRenderer.draw(scroller.x, scroller.y + 5, payload, 8);
                    }
                    else {
                        // Once in place the text blinks: it is visible for the first 500 ms of
                        // each 1000 ms cycle and hidden for the rest.
                        idleTime += elapsed;
                        if (idleTime <= 500L) {
                            GameHost.textRenderer.draw(scroller.x, scroller.y + 5, payload, 8);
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
                GameHost.selectFont(GameHost.textRenderer, 5);
                // The target is shown only after the innings at index slotCount-2 is done,
                // computed as the bowling side's runs plus one, minus the batting side's or
                // first-innings runs depending on the flag and mode.
                if (engine.innings.inningsIndex > 0 && engine.innings.inningsDone[Constants.slotCount - 2]) {
                    String targetText;
                    if ((engine.innings.flagBits & 0x1000) != 0x1000) {
                        targetText = new StringBuffer("TAR: ").append(engine.innings.bowlingSideRuns() + 1 - engine.innings.battingSideRuns()).toString();
                    }
                    else if (GameHost.stage == 0 && GameHost.gameMode == 1) {
                        targetText = "";
                        if (engine.innings.inningsIndex == Constants.slotCount - 1) {
                            targetText = new StringBuffer("TAR: ").append(engine.innings.bowlingSideRuns() + 1 - engine.innings.runsFor(0)).toString();
                        }
                    }
                    else {
                        targetText = new StringBuffer("TAR: ").append(engine.innings.bowlingSideRuns() + 1).toString();
                    }
                    final byte[] targetBytes = targetText.getBytes();
                    GameHost.textRenderer.draw(infoX + 65, infoY, targetBytes, 8);
                }
                else if (GameHost.stage == 0 && GameHost.gameMode == 1 && engine.innings.inningsIndex > 0 && payload == null && engine.innings.inningsIndex > 0) {
                    int otherScore;
                    if ((engine.innings.flagBits & 0x800) != 0x800) {
                        otherScore = engine.innings.total + engine.innings.battingSideRuns();
                    }
                    else {
                        otherScore = engine.innings.battingSideRuns();
                    }
                    String leadText;
                    if (engine.innings.bowlingSideRuns() == otherScore) {
                        leadText = "SCORES LEVEL";
                    }
                    else if (engine.innings.bowlingSideRuns() > otherScore) {
                        leadText = new StringBuffer("TRAIL BY: ").append(engine.innings.bowlingSideRuns() - otherScore).toString();
                    }
                    else {
                        leadText = new StringBuffer("LEAD BY: ").append(otherScore - engine.innings.bowlingSideRuns()).toString();
                    }
                    final byte[] leadBytes = leadText.getBytes();
                    GameHost.textRenderer.draw(infoX + 50 + 20, infoY, leadBytes, 8);
                }
            }
            // Fills from the bottom of the strip down to the bottom of the screen.
            stripArea.set(statusBar.x, statusBar.y + statusBar.height, statusBar.width, GameHost.screenHeight - (statusBar.y + statusBar.height));
            GameHost.screen.fillRect(stripArea, -16777216, true);
        }
    }


    /**
     * Sprinkles two random 13-pixel sprites per active tick into a 260x80 band, one near the left
     * edge and one mirrored toward the right edge.
     */
    public final void drawIndicator(final long tick) {
        
        if (autoMode) {
            return;
        }

        Rect bandArea = new Rect();
        
        int cycle = 2;
        bandArea.width = 260;
        bandArea.height = 80;
        // The band starts 80 + 20 = 100 pixels below marker.y.
        bandArea.y = marker.y + bandArea.height + (bandArea.height >> 2);

        if (currentMenu == 14) {
              bandArea.y = markerPoint.y + markerPoint.y;
              cycle = 1;
        }

        final int frame = GameHost.randomBelow(3);
        final int x = GameHost.randomBelow(bandArea.width);
        final int y = bandArea.y + GameHost.randomBelow(bandArea.height);

        // With cycle 2 the sprites appear only on even ticks; menu 14 sets cycle 1, so they draw
        // every tick.
        if (tick % cycle == 0L) {
            // The frame index picks a 13-pixel cell at frame*13 along the sprite sheet.
            ScreenPainter.drawSprite(iconSheet, x, y, frame * 13, 0, 13, 13, 0);
            final int mirrorX = GameHost.screenWidth - bandArea.width + GameHost.randomBelow(bandArea.width);
            ScreenPainter.drawSprite(iconSheet, mirrorX, y, frame * 13, 0, 13, 13, 0);
        }
    }
    
    /**
     * Shows a speed of base 80, or 50 when the bowler type is non-zero, plus 5 per meters frame.
     * Bowler type 0 with frame 3 reads 95KPH.
     */
    final void drawSpeed() {
        final Rect rect = new Rect();        
    	int baseSpeed;
        if (engine.bowlerView.getBowlerType() == 0) {
            baseSpeed = 80;
        }
        else {
            baseSpeed = 50;
        }
        
        final Rect frameRect = meters.getFrameRect(2, 0);
        Point point = meters.getOffset(0x2);
        // The 55x19 text box sits 16 pixels above the bottom of meters' frame 2 rectangle.
        rect.set(point.x, point.y + frameRect.height - 16, 55, 19);
        GameHost.selectFont(GameHost.textRenderer, 4);
        GameHost.setTextArea(GameHost.textRenderer, rect);
        final byte[] bytes = new StringBuffer().append(baseSpeed + 5 * meters.getFrame(0x2)).append("KPH").toString().getBytes();
        GameHost.textRenderer.draw(0, 0, bytes, 34);
        GameHost.setTextArea(GameHost.textRenderer, GameHost.rect);
    }



    /**
     * Finds the top run scorer and top wicket taker, records them into the left or right leader
     * slot by mode and mirrors those slots into GameHost globals. When flag 0x1000 is set, it then
     * picks the active leader and clears all slots.
     */
    private static void updateStandings() {
        int bestRuns = 0;
        int bestWickets = 0;
        int topBatter = -1;
        int topBowler = -1;
        int wicketsValue = 0;
        int runsValue = 0;
        
        final int side = engine.innings.battingTeam;
        // Scanning downward with >= makes the lowest index win ties: two batters on 50 at indices
        // 1 and 4 give index 1.
        for (int i = match.scorecard.itemCount - 1; i >= 0; i--) {
            if (match.scorecard.batters[i].runs >= bestRuns) {
                bestRuns = match.scorecard.batters[i].runs;
                topBatter = match.scorecard.batters[i].playerId;
            }
        }

        final int otherSide = engine.innings.bowlingTeam;
        for (int i = match.scorecard.linkCount - 1; i >= 0; i--) {
            if (match.scorecard.bowlers[i].wickets >= bestWickets) {
                bestWickets = match.scorecard.bowlers[i].wickets;
                topBowler = match.scorecard.bowlers[i].playerId;
            }
        }

        int leaderSide;
        int player;
        boolean batting;
        // five or more wickets outweighs the best batting score
        if (bestWickets >= 5) {
            leaderSide = otherSide;
            player = topBowler;
            wicketsValue = bestWickets;
            batting = false;
        } else {
            leaderSide = side;
            player = topBatter;
            runsValue = bestRuns;
            batting = true;
        }
        
        // A batting leader goes to the right slot in mode 1 and the left slot in mode 0, while a
        // bowling leader takes the opposite slot. An empty slot (team -1) is filled outright; a
        // filled one is replaced only by a strictly higher value.
        if (batting) {
            if (engine.mode == 1) {
            	if(match.rightTeam == -1) {
                        match.rightTeam = side;
                        match.rightIndex = player;
                        match.rightValue = runsValue;
                        match.rightLast = -1;
            	} else {
                        if (match.rightValue != -1 && runsValue > match.rightValue) {
                            match.rightTeam = side;
                            match.rightIndex = player;
                            match.rightValue = runsValue;
                        }
            	}
            }
            else if (engine.mode == 0) {
            	if(match.leftTeam == -1) {
            		match.leftTeam = side;
                        match.leftIndex = player;
                        match.leftValue = runsValue;
                        match.leftLast = -1;
            	} else {
                        if (match.leftValue != -1 && runsValue > match.leftValue) {
                            match.leftTeam = side;
                            match.leftIndex = player;
                            match.leftValue = runsValue;
                        }
            	}
            }
        }
        else if (engine.mode == 1) {
        	if(match.leftTeam == -1) {
                match.leftTeam = otherSide;
                match.leftIndex = player;
                match.leftValue = -1;
                match.leftLast = wicketsValue;
            } else {
                if (match.leftLast != -1 && wicketsValue > match.leftLast) {
                    match.leftTeam = otherSide;
                    match.leftIndex = player;
                    match.leftLast = wicketsValue;
                }
            }
        }
        else if (engine.mode == 0) {
        	if(match.rightTeam == -1) {
                match.rightTeam = otherSide;
                match.rightIndex = player;
                match.rightValue = -1;
                match.rightLast = wicketsValue;
            } else {
                if (match.rightLast != -1 && wicketsValue > match.rightLast) {
                    match.rightTeam = otherSide;
                    match.rightIndex = player;
                    match.rightLast = wicketsValue;
                }
            }
        }
        match.activeTeam = leaderSide;
        match.activeIndex = player;
        
        // Copies the leader slots into GameHost globals after this call's updates and before any reset
        // below.
        GameHost.leftTeam = match.leftTeam;
        GameHost.leftIndex = match.leftIndex;
        GameHost.rightTeam = match.rightTeam;
        GameHost.rightIndex = match.rightIndex;
        GameHost.leftValue = match.leftValue;
        GameHost.leftLast = match.leftLast;
        GameHost.rightValue = match.rightValue;
        GameHost.rightLast = match.rightLast;

		// For game types other than 0 and 2, the leader triples are copied into the schedule node
		// at the current cursor.
		if(GameHost.gameMode != 0 && GameHost.gameMode != 2 && GameHost.gameMode != 0) {
			IntList lhs = new IntList(3, (byte)0);
			IntList rhs = new IntList(3, (byte)0);
			lhs.add(match.leftIndex);
			lhs.add(match.leftValue);
			lhs.add(match.leftLast);
			rhs.add(match.rightIndex);
			rhs.add(match.rightValue);
			rhs.add(match.rightLast);
			GameHost.schedule.matches[GameHost.schedule.cursor].height = lhs.items[0];
			GameHost.schedule.matches[GameHost.schedule.cursor].u = lhs.items[1];
			GameHost.schedule.matches[GameHost.schedule.cursor].v = lhs.items[2];
			GameHost.schedule.matches[GameHost.schedule.cursor].tileX = rhs.items[0];
			GameHost.schedule.matches[GameHost.schedule.cursor].tileY = rhs.items[1];
			GameHost.schedule.matches[GameHost.schedule.cursor].tileZ = rhs.items[2];
		}

        // Flags 1 or 2 make the left leader (the player's side) active under the player's team, and the
        // right leader otherwise under the opponent. A missing index is filled from the top batter or bowler by mode
        // before every slot is cleared to -1.
        if ((engine.innings.flagBits & 0x1000) == 0x1000) {
            if (engine.innings.hasMask((short) 1) || engine.innings.hasMask((short) 2)) {
                if (match.leftIndex == -1) {
                    if (engine.mode == 1) {
                        match.leftIndex = topBowler;
                    } else {
						match.leftIndex = topBatter;
                    }
                }
                match.activeTeam = GameHost.playerTeam;
                match.activeIndex = match.leftIndex;
            }
            else {
                if (match.rightIndex == -1) {
                    if (engine.mode == 1) {
                        match.rightIndex = topBatter;
                    }
                    else {
                        match.rightIndex = topBowler;
                    }
                }
                match.activeTeam = GameHost.opponentTeam;
                match.activeIndex = match.rightIndex;
            }
            GameHost.leftTeam = -1;
            GameHost.leftIndex = -1;
            GameHost.rightTeam = -1;
            GameHost.rightIndex = -1;
            match.leftTeam = -1;
            match.leftIndex = -1;
            match.rightTeam = -1;
            match.rightIndex = -1;
            match.leftValue = -1;
            match.rightValue = -1;
            match.leftLast = -1;
            match.rightLast = -1;
        }
    }

    /**
     * Fills five parallel arrays of RANDOM_COUNT values: a span between minSpan and maxSpan, an
     * offset between minOffset and maxOffset, a value from 0 to maxRandom-1, and a point within
     * the screen.
     */
    private void fillRandomArrays() {
        randomSpan = new int[RANDOM_COUNT];
        randomDX = new int[RANDOM_COUNT];
        randomDY = new int[RANDOM_COUNT];
        randomX = new int[RANDOM_COUNT];
        randomY = new int[RANDOM_COUNT];
        for (int i = 0; i < RANDOM_COUNT; i++) {
            randomSpan[i] = GameHost.randomBetween(minSpan, maxSpan);
            randomDX[i] = GameHost.randomBetween(minOffset, maxOffset);
            randomDY[i] = GameHost.randomBetween(0, maxRandom - 1);
            randomX[i] = GameHost.randomBetween(0, 0 + GameHost.screenWidth);
            randomY[i] = GameHost.randomBetween(0, 0 + GameHost.screenHeight);
        }
    }

    /**
     * Delegates to setPhase with 1.
     */
    static void resetPhase() {
        setPhase(1);
    }


    /** Forgets the key held on the board's menu. */
    private void resetKeys() {
        hasSelection = false;
        lastKeyCode = -1;
    }

    private static void setPhase(int value) {
        phase = value;
    }

    /** While the ball is live: once the bat has met it, the shot goes into the field (updateShot) and flies. */
    final void updateFielding() {
        if (engine.isBallHit() && !trajectory.running) {
            updateShot();
        }
    }
}
