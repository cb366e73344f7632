/*
 * Runs the cricket match screen. The constructor builds shared helpers and empty image and
 * sequence holders. drawFrame loads their resources and picks the state to enter. refresh either
 * suspends or releases them. The draw methods paint overlays from the loaded images. The static
 * fields (assets, bounds, cricket, fontLarge, backdrop2, frame, the icons) are shared with other
 * classes and are replaced each time a screen is built. Call drawFrame before any draw method,
 * because every draw method reads images that only drawFrame loads.
 */
package unnamed;

public final class GameScreen extends BaseScreen
{

	private Display3 display;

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
	 * Both shorts start at -1, which the shown code uses as the "nothing recorded yet" value.
	 */
	short headerMode = -1;

	short lastTouchY = -1;

	public static Assets assets;

	static Bounds bounds;

	private Rect overlayRect;

	private Rect footerRect;

	public static CricketGame cricket;

	SizedImage titleImage;

	SizedImage backdrop;

	private SizedImage buttonImage;

	public static SizedImage fontLarge;

	SizedImage bannerImage;

	private static SizedImage frameImage;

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

	private SizedImage imgMenu;

	SizedImage pivot;

	private SizedImage imgOverlay;

	private SizedImage iconSheet;

	int[] rowIndices;

	int rowCursor;

	int offsetY;

	int colCount;

	int counter;

	TrajectorySim trajectory;

	TrailRenderer trail;

	private Point startPoint;

	private Point endPoint;

	private Point anchorPoint;

	private byte[] buffer;

	private byte[] payload;

	static Rect frame;

	private Point markerPoint;

	private int payloadWidth;

	private long idleTime;

	private long elapsedTime;

	private Rect statusBox;

	long startTime;

	private Point dragPoint;

	private Sequencer gridA;

	Sequencer board;

	private int phase = 1;

	int spacing = 2;

	int columnCount = 3;

	int marginLeft = 4;

	int maxItems = 5;

	boolean cheatUsed = false;

	Sequencer cellA;

	Sequencer cellB;

	private Sequencer dragImage;

	Sequencer cellC;

	private Position position;

	private int dragState;

	int frameCount;

	private Point aimPoint;

	Point velocityPoint;

	Sequencer cellD;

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

	int delay;

	boolean showStats;

	private boolean locked;

	boolean hasExtra;

	private boolean clamped;

	public static boolean introSkipped;

	Rect panel;

	private boolean waiting;

	public Canvas scoreBoard;

	/**
	 * Starts true. When drawFrame finds it false, it sets it back to true and unlocks the current
	 * stats record, so each unlock happens once per clear.
	 */
	public static boolean animating = true;

	long idleTicks;

	private static SizedImage iconA;
	private static SizedImage iconB;
	private static SizedImage iconC;
	private static SizedImage iconD;
	private static SizedImage iconE;
	private static SizedImage iconF;

	private String[] stadiumNames =
	{ "Feroz Shah", "Wankhede", "Eden Gardens", "S Mansingh", "Sardar Patel" };

	private String[] teamNames =
	{ "S Mansingh", "Chidambaram", "Sardar Patel", "Wankhede", "Feroz Shah", "DY Patil",
			"Chinnaswamy" };

	private String[] venueNames =
	{ "Wankhede", "Feroz Shah" };

	private int scrollOffset = 0;

	private InputQueue input;

	/**
	 * Used by drawCountdown as the x of the sliding strip. It starts at the right screen edge and
	 * moves left by slideStep on each call.
	 */
	private int palette = Display3.screenWidth;

	private int animFrame;

	private int slideStep;

	/**
	 * Set by drawCountdown once the strip reaches the left edge. Because drawCountdown tests it
	 * first, the slide then stops for good until something else clears it.
	 */
	public static boolean busy = false;

	private int slideHeight;

	private int slideGap;

	private SizedImage imgCursor;

	private int rowsTop;

	private int footerTop;

	private int leftX;

	private int xOffset;

	private int gapHeight;

	private int rowCount;

	private int itemCount;

	private int lastRow;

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
	private static int buttonsTop = Display3.screenHeight
			- (Display3.panel.height + GameScreen.buttonHeight + 25);

	/**
	 * Subtraction binds tighter than the shift, so this is (width - 50) / 2. For a width of 240 it
	 * gives 95.
	 */
	private static int centerButtonX = Display3.screenWidth - GameScreen.buttonSize >> 1;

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
		// lastRow has not been assigned yet and still holds its default 0, so animFrame starts at
		// 1.
		this.animFrame = this.lastRow + 1;
		this.slideStep = 15;
		this.slideHeight = 58;
		this.slideGap = 17;
		this.footerTop = 0;
		this.leftX = 10;
		this.xOffset = 44;
		this.lastRow = 0;
		this.columnIndex = 0;
		this.statusX = 0;
		this.skipPrompt = false;
		this.dragX = 0;
		this.dragY = 0;
		this.dragDeltaX = 0;
		this.dragDeltaY = 0;
		// Local frame tables, not stored in fields
		int[] frameX = new int[15];
		frameX[1] = 9;
		frameX[2] = 18;
		frameX[3] = 27;
		frameX[4] = 36;
		frameX[6] = 9;
		frameX[7] = 18;
		frameX[8] = 27;
		frameX[9] = 36;
		frameX[11] = 5;
		frameX[12] = 10;
		frameX[13] = 15;
		frameX[14] = 20;
		int[] frameY = new int[15];
		frameY[5] = 32;
		frameY[6] = 32;
		frameY[7] = 32;
		frameY[8] = 32;
		frameY[9] = 32;
		frameY[10] = 41;
		frameY[11] = 41;
		frameY[12] = 41;
		frameY[13] = 41;
		frameY[14] = 41;
		int[] frameWidths = { 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 5, 5, 5, 5, 5 };
		int[] frameHeights = { 32, 32, 32, 32, 32, 9, 9, 9, 9, 9, 5, 5, 5, 5, 5 };
		this.input = new InputQueue(this);
		Config.running = true;
		// Must come before the viewport call and the CricketGame construction, which both use
		// display. This throws ClassCastException if the host is not a Display3.
		this.display = (Display3) BaseScreen.host;
		Config.frameDelay = 30L;
		// These statics are overwritten by every new screen, so any old references held elsewhere
		// go stale.
		assets = new Assets();
		bounds = new Bounds(this);
		this.overlayRect = new Rect();
		this.footerRect = new Rect();
		this.trajectory = new TrajectorySim();
		this.trail = new TrailRenderer(this);
		// The instance is not kept; only its constructor's side effects matter here. The same
		// holds for the Registrar and Rect created below.
		new Preloader();
		this.startPoint = new Point();
		this.endPoint = new Point();
		this.anchorPoint = new Point();
		this.panel = new Rect();
		this.titleImage = new SizedImage();
		this.backdrop = new SizedImage();
		this.buttonImage = new SizedImage();
		fontLarge = new SizedImage();
		new Registrar();
		backdrop2 = new SizedImage();
		this.bannerImage = new SizedImage();
		frameImage = new SizedImage();
		this.imgPanel = new SizedImage();
		this.imgMenu = new SizedImage();
		this.pivot = new SizedImage();
		this.imgOverlay = new SizedImage();
		this.imgCursor = new SizedImage();
		this.iconSheet = new SizedImage();
		this.markerPoint = new Point();
		frame = new Rect();
		this.dragPoint = new Point();
		this.gridA = new Sequencer();
		this.board = new Sequencer();
		new Rect();
		this.cellB = new Sequencer();
		this.dragImage = new Sequencer();
		this.cellC = new Sequencer();
		this.position = new Position();
		this.overlay = new SizedImage();
		this.cellA = new Sequencer();
		this.aimPoint = new Point();
		this.velocityPoint = new Point();
		this.cellD = new Sequencer();
		this.tweenPoint = new Point();
		this.settings = new Settings();
		cricket = new CricketGame(this.display);
		this.panel.set(36, 40, 173, 77);
		// The viewport height leaves out the status bar, so layout code works in the area below
		// it.
		this.display.setViewport(Display3.screenWidth, Display3.screenHeight - Display3.statusBar.getHeight());
		this.statusBox = new Rect();
		this.paused = false;
		this.scoreBoard = new Canvas();
		iconA = new SizedImage();
		iconB = new SizedImage();
		iconC = new SizedImage();
		iconD = new SizedImage();
		iconE = new SizedImage();
		iconF = new SizedImage();
		Config.baseSize = 24;
	}

	/**
	 * suspend=true keeps the assets and only suspends the sequencers, so a later drawFrame(true)
	 * can reload just the single frames. suspend=false releases everything.
	 */
	public final void refresh(boolean suspend)
	{
		if (suspend)
		{
			// Set before the interruption check. It stays set until drawFrame finishes its full
			// pass, and while set it blocks drawFrame's runState(0) resume.
			Flags.restoring = true;
		}
		// When interrupted and not suspending, resources are left loaded and only a repaint is
		// requested.
		if ((Flags.isInterrupted()) && (!suspend))
		{
			Display3.view.repaint();
			return;
		}
		// Images are reset on both paths; only the sequencers and assets differ between suspend
		// and release.
		this.titleImage.reset();
		this.backdrop.reset();
		this.buttonImage.reset();
		fontLarge.reset();
		this.bannerImage.reset();
		frameImage.reset();
		iconA.reset();
		iconB.reset();
		iconC.reset();
		iconD.reset();
		iconE.reset();
		iconF.reset();
		this.overlay.reset();
		this.imgMenu.reset();
		this.imgPanel.reset();
		this.pivot.reset();
		this.imgOverlay.reset();
		this.imgCursor.reset();
		this.iconSheet.reset();
		Display3.clearCache();
		this.display.audio.stop();
		if (suspend)
		{
			this.dragImage.suspend();
			this.cellA.suspend();
			this.cellD.suspend();
			this.gridA.suspend();
			this.board.suspend();
			this.cellB.suspend();
			this.cellC.suspend();
		}
		else
		{
			assets.release();
			this.dragImage.release();
			this.cellA.release();
			this.cellD.release();
			this.gridA.release();
			this.board.release();
			this.cellB.release();
			this.cellC.release();
		}
		// Runs last, after audio has stopped and every holder has been reset.
		cricket.unload(suspend);
	}

	/**
	 * resume=true reloads only one frame per sequence and keeps the current state. resume=false
	 * also loads the assets and goes on to restore a saved game or start a new one.
	 */
	public final void drawFrame(boolean resume)
	{
		InputQueue source = this.input;
		boolean reload = resume;
		InputQueue queue = source;
		// When interrupted on a fresh load, only the state-resume logic runs. Nothing is loaded,
		// Flags.restoring is not cleared and the Reader is not resumed.
		if ((Flags.isInterrupted()) && (!reload))
		{
			if (lastMode == 0)
			{
				queue.screen.consumeEnergy();
				// A match with flag 2048 enters mode 10, with colCount set to 4 when the player's
				// team is firstTeam and 0 otherwise. Any other match enters mode 1.
				if (cricket.match.hasFlag(2048))
				{
					if (cricket.match.firstTeam == Display3.playerTeam)
					{
						queue.screen.colCount = 4;
					}
					else
					{
						queue.screen.colCount = 0;
					}
					queue.screen.counter = 0;
					queue.screen.setMode(10);
				}
				else
				{
					queue.screen.setMode(1);
				}
			}
			// Resumes through runState(0) only when no menu is open, no restore is in progress and
			// buffer is empty. Modes 0 and 10 are skipped.
			if ((currentMenu == -1) && (!Flags.restoring) && (queue.screen.buffer == null))
			{
				switch (lastMode)
				{
					case 0:
					case 10:
					break;

					default:
					queue.screen.runState(0, true);
					if (!animating)
					{
						animating = true;
						CricketGame.stats.records[CricketGame.stats.index].unlocked = true;
						queue.screen.idleTicks = 0L;
					}
					break;
				}
			}
			Display3.view.repaint();
			return;
		}
		queue.screen.titleImage.load(24577);
		queue.screen.backdrop.load(24578);
		queue.screen.buttonImage.load(27648);
		// Locales 0 and 2 use one font resource; every other locale uses the other.
		if ((Display3.locale == 2) || (Display3.locale == 0))
		{
			fontLarge.load(27649);
		}
		else
		{
			fontLarge.load(27650);
		}
		queue.screen.bannerImage.load(32768);
		frameImage.load(33792);
		iconA.load(46085);
		iconB.load(46080);
		iconC.load(46081);
		iconD.load(46082);
		iconE.load(46084);
		iconF.load(46083);
		queue.screen.overlay.load(3075);
		queue.screen.pivot.load(17408);
		queue.screen.imgOverlay.load(16386);
		queue.screen.imgCursor.load(37888);
		queue.screen.imgMenu.load(29696);
		queue.screen.imgPanel.load(49152);
		queue.screen.iconSheet.load(49153);
		// Menus 2, 3, 4, 15 and 16 get layout 1; all others, including -1, get layout 2.
		if ((currentMenu == 2) || (currentMenu == 3) || (currentMenu == 4) || (currentMenu == 15)
				|| (currentMenu == 16))
		{
			Display3.setLayout(1);
		}
		else
		{
			Display3.setLayout(2);
		}
		if (reload)
		{
			queue.screen.gridA.load(14337);
			int offset = 0;
			// Tournament round 0 in game mode 1 shifts the index by 2. For example, playerTeam 1
			// selects opponentFrames[3], so playerTeam must be 0 or 1 there and 0 to 3 otherwise,
			// or the lookup throws.
			if ((Display3.tournamentRound == 0) && (Display3.gameMode == 1))
			{
				offset = 2;
			}
			int[] opponentFrames = { 4098, 4099, 4100, 4101 };
			int[] frames =
			{ 4102, opponentFrames[(Display3.playerTeam + offset)] };
			IntHolder frameSet = new IntHolder(frames);
			queue.screen.board.load(frameSet);
			queue.screen.dragImage.load(44033);
			queue.screen.cellA.load(16386);
			queue.screen.cellD.load(3073);
			queue.screen.cellB.load(7169);
			queue.screen.cellC.load(31745);
		}
		else
		{
			// A fresh load fills each sequence with two frames, where the resume path loaded only
			// the second.
			queue.screen.cellB.load(7168, 7169);
			queue.screen.cellC.load(31744, 31745);
			queue.screen.gridA.load(14336, 14337);
			int offset = 0;
			if ((Display3.tournamentRound == 0) && (Display3.gameMode == 1))
			{
				offset = 2;
			}
			int[] opponentFrames = { 4098, 4099, 4100, 4101 };
			int[] frames =
			{ 4102, opponentFrames[(Display3.playerTeam + offset)] };
			IntHolder frameSet = new IntHolder(frames);
			queue.screen.board.load(frameSet);
			// The extra frame is added only on a fresh load, after the two-frame set.
			queue.screen.board.append(4097);
			queue.screen.dragImage.load(44032, 44033);
			queue.screen.cellA.load(16384, 16386);
			queue.screen.cellD.load(3072, 3073);
		}
		// Runs after every sequence has been loaded, on both paths.
		cricket.load(reload);
		if (!reload)
		{
			GameScreen screen = queue.screen;
			screen.resetMoveCounter();
			assets.load(23, 37);
			screen.resetLayout();
			if (Display3.secondInnings)
			{
				cricket.match.stage = 1;
			}
			// Restores a saved game. The flag is cleared before the rebuild, so this branch runs
			// once per save.
			if (screen.display.hasSavedGame)
			{
				GameScreen target = screen;
				Canvas.items.removeAllElements();
				target.display.hasSavedGame = false;
				cricket.match.reset();
				// Only game modes 0 and 1 rebuild the match from bounds.teams; other modes keep
				// the match as reset.
				switch (Display3.gameMode)
				{
					case 0:
					Display3.matchBuilder.setupQuickMatch(bounds.teams, cricket.match);
					break;

					case 1:
					Display3.matchBuilder.setupTournamentMatch(bounds.teams, cricket.match, Display3.schedule);
					break;

					default:
					break;
				}
				Display3.lineup.setTeam(0, Display3.playerTeam);
				Display3.lineup.setTeam(1, Display3.opponentTeam);
				// Copies the saved match options into bounds before the scores are restored from
				// the same saved state.
				bounds.overs = Display3.savedOvers;
				bounds.wickets = Display3.savedWickets;
				bounds.difficulty = Display3.savedDifficulty;
				bounds.pitchType = Display3.savedPitchType;
				bounds.weather = Display3.savedWeather;
				bounds.venue = Display3.savedVenue;
				bounds.umpire = Display3.savedUmpire;
				bounds.ballType = Display3.savedBallType;
				cricket.scores.restore(Display3.savedState);
				CricketGame.lastState = Display3.savedState;
				if (cricket.match.hasFlag(2048))
				{
					if (cricket.match.firstTeam == Display3.playerTeam)
					{
						screen.colCount = 4;
					}
					else
					{
						screen.colCount = 0;
					}
					screen.counter = 0;
					screen.setMode(10);
				}
				else
				{
					screen.setMode(1);
					// The player's team batting second in a restored non-2048 match also marks
					// playerSecond and jumps straight to state 1.
					if (cricket.match.secondTeam == Display3.playerTeam)
					{
						screen.playerSecond = true;
						screen.runState(1, true);
					}
				}
			}
			else
			{
				if (Display3.gameMode == 1)
				{
					Display3.opponentTeam = Display3.schedule.nextOpponent();
					Scoreboard schedule = Display3.schedule;
					ScoreState next = new ScoreState();
					// Reads the next schedule entry only when one remains. Otherwise next keeps
					// its default values, and the home/away test below runs against those.
					if (schedule.position < schedule.size)
					{
						next.read(schedule.entries[schedule.position]);
					}
					// If the player's team is in neither slot of the entry, the match is flagged
					// as watch-only.
					if ((next.home != Display3.playerTeam)
							&& (next.away != Display3.playerTeam))
					{
						Display3.watchOnly = true;
					}
					Display3.lineup.setTeam(1, Display3.opponentTeam);
				}
				// Entry states: game mode 2 starts the knockout and goes to 17, mode 0 goes to 15,
				// and any other mode, including tournaments, goes to 32.
				if (Display3.gameMode == 2)
				{
					MatchScreen.init();
					Display3.knockout.start();
					screen.runState(17, true);
				}
				else if (Display3.gameMode == 0)
				{
					screen.runState(15, true);
				}
				else
				{
					screen.runState(32, true);
				}
			}
		}
		else
		{
			if (lastMode == 0)
			{
				queue.screen.consumeEnergy();
				if (cricket.match.hasFlag(2048))
				{
					if (cricket.match.firstTeam == Display3.playerTeam)
					{
						queue.screen.colCount = 4;
					}
					else
					{
						queue.screen.colCount = 0;
					}
					queue.screen.counter = 0;
					queue.screen.setMode(10);
				}
				else
				{
					queue.screen.setMode(1);
				}
			}
			if ((currentMenu == -1) && (!Flags.restoring) && (queue.screen.buffer == null))
			{
				switch (lastMode)
				{
					case 0:
					case 10:
					break;

					default:
					queue.screen.runState(0, true);
					if (!animating)
					{
						animating = true;
						CricketGame.stats.records[CricketGame.stats.index].unlocked = true;
						queue.screen.idleTicks = 0L;
					}
					break;
				}
			}
		}
		Display3.view.repaint();
		// For a match not yet started with flag 2048, a fresh load passes secondTeam first and a
		// resume passes firstTeam first. Without the flag the order is always firstTeam,
		// secondTeam.
		if (!cricket.match.started)
		{
			if (cricket.match.hasFlag(2048))
			{
				if (!reload)
				{
					startMode(cricket.match.secondTeam, cricket.match.firstTeam);
				}
				else
				{
					startMode(cricket.match.firstTeam, cricket.match.secondTeam);
				}
			}
			else
			{
				startMode(cricket.match.firstTeam, cricket.match.secondTeam);
			}
		}
		// On a resume in tournament round 0 this runs even if the block above already called
		// startMode, so startMode can be called twice in one pass.
		if ((reload) && (Display3.tournamentRound == 0) && (Display3.gameMode == 1))
		{
			startMode(cricket.match.firstTeam, cricket.match.secondTeam);
		}
		// Cleared only at the end of the full pass. The current Flags object must be a Reader, or
		// the cast throws.
		Flags.restoring = false;
		((Reader) Flags.current()).resume();
	}

	public final void drawCountdown()
	{
		// The two progress tests together require progress to be exactly 0.
		if ((Display3.tournamentRound == 0) && (Display3.gameMode == 1) && (Display3.activeView == Display3.matchView)
				&& (cricket.match.progress >= 0) && (cricket.match.progress <= 0) && (!busy))
		{
			// Recomputed on each call, so the source column follows lastRow. With lastRow 0 the
			// second piece is read from x = 58 + 17 × 0 = 58.
			this.animFrame = (this.lastRow + 1);
			if ((this.animFrame != 0) && (!introSkipped) && (animating))
			{
				// Slides the strip to the left until it leaves the screen
				if (this.palette + this.slideHeight + this.slideGap > 0)
				{
					// The strip is drawn in two pieces: a 58-wide head, then a 17-wide cell placed
					// 4 pixels (17 >> 2) after the head. Both are drawn one image height above the
					// vertical centre.
					this.palette -= this.slideStep;
					Renderer.drawRegion(this.imgCursor, this.palette, (Display3.screenHeight - this.imgCursor.height >> 1)
							- this.imgCursor.height, 0, 0, this.slideHeight, this.imgCursor.height, 0);
					Renderer.drawRegion(
							this.imgCursor,
							this.palette + this.slideHeight + (this.slideGap >> 2),
							(Display3.screenHeight - this.imgCursor.height >> 1) - this.imgCursor.height,
							this.slideHeight + this.slideGap * (this.animFrame - 1), 0,
							this.slideGap, this.imgCursor.height, 0);
				}
				// With a width of 240 the strip reaches x 0 after 16 calls, and busy is set then.
				// With a width of 176 it stops at -4 after 12 calls. Both happen long before the
				// -75 limit above.
				if (this.palette <= 0)
				{
					busy = true;
				}
			}
		}
	}

	public final void reset2()
	{
		this.input.reset();
	}

	public static void drawSplash()
	{
		// Centres backdrop2. The subtraction happens before the shift, so (240 - 200) >> 1 = 20.
		int i = Display3.screenWidth - backdrop2.width >> 1;
		int j = Display3.screenHeight - backdrop2.height >> 1;
		Renderer.drawRegion(backdrop2, i, j, 0, 0, backdrop2.width, backdrop2.height, 0);
	}

	public final void drawHint()
	{
		// Draws nothing unless needsRedraw is set, lastMode is not 10, hasExtra is false and flags
		// 2048 and 4096 are both clear.
		if ((!this.needsRedraw) || (lastMode == 10) || (this.hasExtra)
				|| (cricket.match.hasFlag(2048)) || (cricket.match.hasFlag(4096)))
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
		if (cricket.match.hasFlag(256))
		{
			Renderer.drawRegion(this.imgOverlay, target256[0] - CricketGame.offset.x, target256[1] - CricketGame.offset.y,
					source256[0], source256[1], source256[2], source256[3], 0);
		}
		else if (cricket.match.hasFlag(512))
		{
			Renderer.drawRegion(this.imgOverlay, target512[0] - CricketGame.offset.x, target512[1] - CricketGame.offset.y,
					source512[0], source512[1], source512[2], source512[3], 0);
		}
		else if (cricket.match.hasFlag(4))
		{
			Renderer.drawRegion(this.imgOverlay, target4[0] - CricketGame.offset.x, target4[1] - CricketGame.offset.y,
					source4[0], source4[1], source4[2], source4[3], 0);
		}
		else if (cricket.match.hasFlag(8))
		{
			Renderer.drawRegion(this.imgOverlay, target8[0] - CricketGame.offset.x, target8[1] - CricketGame.offset.y,
					source8[0], source8[1], source8[2], source8[3], 0);
		}
	}

	public final void drawMenu()
	{
		// The full backdrop is drawn first so every later region is painted over it.
		Renderer.drawRegion(backdrop2, 0, 0, 0, 0, backdrop2.width, backdrop2.height, 0);
		// sideChoice 3 switches to the stacked tournament layout. Every other value, including the
		// initial -1, uses the header layout, and only 1 or 0 adds a header strip.
		if (this.sideChoice != 3)
		{
			if (this.sideChoice == 1)
			{
				Renderer.drawRegion(this.imgPanel, (Display3.screenWidth - 126 >> 1) + 5,
						10, 0, 0, 126, 26, 0);
			}
			else if (this.sideChoice == 0)
			{
				Renderer.drawRegion(this.imgPanel,
						(Display3.screenWidth - 152 >> 1) + 42, 10, 0, 29, 152, 26, 0);
			}
			int i;
			int j;
			// i is the x position and j the 26-pixel row in imgPanel. Tournament round 0 with
			// tieBreak gives x 12 and source y 4 × 26 + 8 = 112. Without tieBreak it gives x 27
			// and y 56.
			if ((Display3.tournamentRound == 0) && (Display3.gameMode == 1))
			{
				i = 27;
				j = 2;
				if (this.tieBreak)
				{
					i = 12;
					j = 4;
				}
			}
			else
			{
				i = 20;
				j = 2;
			}
			if (this.tieBreak)
			{
				Renderer.drawRegion(this.imgPanel, i, 41, 0, j * 26 + 8,
						this.imgPanel.width, 26, 0);
			}
			else
			{
				Renderer.drawRegion(this.imgPanel, i, 41, 0, j * 26 + 4,
						this.imgPanel.width, 26, 0);
			}
			if ((Display3.tournamentRound == 0) && (Display3.gameMode == 1))
			{
				if (this.tieBreak)
				{
					Renderer.drawRegion(this.imgPanel, 172, 43, 77, 86, 88, 26, 0);
				}
				else
				{
					Renderer.drawRegion(this.imgPanel, 158, 42, 77, 86, 88, 26, 0);
				}
			}
			else
			{
				Renderer.drawRegion(this.imgPanel, 163, 43, 88, 86, 55, 26, 0);
			}
			// The bottom panel sits above the command bar. With tieBreak only half the bar height
			// is reserved, so the panel sits lower.
			if ((Display3.tournamentRound == 0) && (Display3.gameMode == 1))
			{
				if (this.tieBreak)
				{
					Renderer.drawRegion(this.panelA, Display3.screenWidth - this.panelA.width >> 1, Display3.screenHeight
							- (this.panelA.height + (Display3.commandBarHeight() >> 1)), 0, 0, this.panelA.width,
							this.panelA.height, 0);
				}
				else
				{
					Renderer.drawRegion(this.panelA, Display3.screenWidth - this.panelA.width >> 1, Display3.screenHeight
							- (this.panelA.height + Display3.commandBarHeight()), 0, 0, this.panelA.width,
							this.panelA.height, 0);
				}
			}
			else
			{
				Renderer.drawRegion(this.panelB, Display3.screenWidth - this.panelB.width >> 1, Display3.screenHeight
						- (this.panelB.height + Display3.commandBarHeight()), 0, 0, this.panelB.width,
						this.panelB.height, 0);
			}
		}
		else if (Display3.gameMode == 1)
		{
			// The rows are spaced 43 pixels apart, starting 52 pixels above the vertically centred
			// 26-pixel row. Only tournament rounds 1 and 2 draw the first row.
			int i = (Display3.screenHeight - 26 >> 1) - 52;
			if (Display3.tournamentRound == 1)
			{
				Renderer.drawRegion(this.imgPanel, Display3.screenWidth - 58 >> 1, i, 0, 140, 44, 28, 0);
			}
			else if (Display3.tournamentRound == 2)
			{
				Renderer.drawRegion(this.imgPanel, Display3.screenWidth - (this.imgPanel.width - 58) >> 1, i, 44,
						140, 129, 28, 0);
			}
			i += 43;
			Renderer.drawRegion(this.imgPanel, Display3.screenWidth - 112 >> 1, i, 0, 168, 92, 28, 0);
			i += 43;
			int j = Display3.screenWidth - 120 >> 1;
			Renderer.drawRegion(this.imgPanel, j, i, 98, 168, 98, 28, 0);
		}
		// currentMenu indexes assets.screens directly, so it must be a valid index here; the value
		// -1 that drawFrame checks for would throw.
		Display3.setCommands(assets.screens[currentMenu].leftCommand, assets.screens[currentMenu].rightCommand);
	}

}
