package unnamed;

/**
 * The match engine: one delivery after another, from the release to the result of the ball.
 * The batting view (delivery) runs in pitch coordinates, the field view (ball in play) in the
 * ground coordinates of TrajectorySim.
 */
public final class CricketGame
{
	// field setting chosen in the pause menu, and the layout the AI picked last
	public static int fieldSetting = 0;
	public static int lastPitch = -1;
	public static boolean catchMade;

	// batting view: release point, crease of the striker's end and its wide guides
	public static Point fieldPos = new Point(120, 330);
	public static int midLine = 95;
	public static PointPair deepLine = new PointPair();
	public static PointPair topLine = new PointPair();
	// field view: the striker, the camera; the batting view's camera anchor (set by the screen)
	public static Point pitchCenter = new Point(350, 260);
	public static Point offset = new Point(230, 75);
	static final int VIEW_X = 230, VIEW_Y = 75;
	public static Point cameraOrigin = new Point();
	/** The innings card (setup's table): the batters and bowlers the screen reads. */
	public static Ball selection;
	// follows the delivered ball in the batting view
	public static Camera camera = new Camera();

	static final int ROPE = 420;
	static final int CATCH_HEIGHT = 24;
	static final int RUN_TIME = 2400;
	static final int THROW_SPEED = 260;
	static final int KEEPER_TIME = 350;
	static final int CATCH_TIME = 2000;

	// results of a ball (getResult)
	static final int CAUGHT = 7, BOWLED = 8, RUN_OUT = 9, LIVE = -1;

	public TurnState innings;
	public NumberDial pitchTarget;
	public ScorePanel scoreHud;
	public Tracker pitchView;
	public PlayerController striker;
	public PlayerController bowlerView;
	public RunAnimation[] runners;
	public MarkerAnimation[] fielders;
	public DeliveryPicker aiController;
	/** A static copy of flight, the ball on the screen, for the fielding view's marker. */
	public static TrajectorySim projector;
	/** The sprites (as sprites()), for play. */
	public Sequencer[] tracks;
	/** The field-setting picture (menu 5). */
	public SizedImage pitchImage;
	private static int lastKey = -1;
	private int transitSprite = -1;
	public TrajectorySim flight;
	private Ball card;
	public int[][] soundPos;
	// the three powerplays of an innings: level 1, 2 and 3
	public Powerplay powerplay1, powerplay2, powerplay3;
	public Point[] fielderPos;

	public int mode;
	// sides a person plays (0 when the match is only watched)
	public int humanSides;
	public boolean replaying;
	public String message = "";
	public int shotSide;
	// set by the screen's auto mode: the engine plays the batsman's shots itself
	public boolean clickEnabled;
	public boolean passedRope;
	// the ball is dead: the batting view goes on once its result has been on show for CATCH_TIME
	public boolean catchAttempt;
	public Countdown catchTimer = new Countdown();
	public int ballTime;

	private Settings delivery;
	private Point release;
	private Point pitchPoint;
	int arriveTime;
	private static int creaseX, creaseZ;
	private boolean live, hit, swung, done, paused;
	private int swingTime;
	private int shotKey;
	private int aiSwing;
	private int aiKey;
	private int result;
	public int runs;
	private int runClock;
	public boolean running;
	private boolean runCalled;
	private int chaser;
	private boolean held;
	private int throwClock;
	private int stride;

	public CricketGame(GameHost display)
	{
		deepLine.start.set(0, midLine);
		topLine.start.set(100, midLine);
		topLine.second.set(140, midLine);
		pitchView = new Tracker();
		delivery = new Settings();
		flight = new TrajectorySim();
		release = new Point();
		pitchPoint = new Point();
		striker = new PlayerController(display);
		bowlerView = new PlayerController(display);
		runners = new RunAnimation[2];
		for (int i = 0; i < runners.length; i++)
			runners[i] = new RunAnimation(display);
		fielders = new MarkerAnimation[11];
		fielderPos = new Point[11];
		for (int i = 0; i < fielders.length; i++)
		{
			fielders[i] = new MarkerAnimation(display);
			fielderPos[i] = new Point();
		}
		scoreHud = new ScorePanel(this);
		powerplay1 = new Powerplay(1);
		powerplay2 = new Powerplay(2);
		powerplay3 = new Powerplay(3);
		pitchTarget = new NumberDial(this);
		innings = new TurnState(this);
		aiController = new DeliveryPicker(this);
		projector = flight;
		innings.input = aiController;
		tracks = sprites();
		pitchImage = new SizedImage();
		pitchImage.load(48129);
	}

	/** A key the match screen got (GameScreen.onKeyPressed), for isPressed. */
	static void keyDown(int key)
	{
		lastKey = key;
	}

	/** Whether key was pressed since the last ask. */
	public static boolean isPressed(int key)
	{
		boolean pressed = lastKey == key;
		if (pressed)
			lastKey = -1;
		return pressed;
	}

	/** Starts animation track of sprite. */
	public final void play(Sequencer sprite, int track)
	{
		sprite.start(track, 0, 0, 0);
	}

	/** The field-setting picture at x, top. */
	public final void drawBallCourse(int x, int top)
	{
		ScreenPainter.drawSprite(pitchImage, x, top, 0, 0, pitchImage.width, pitchImage.height, 0);
	}

	/** Reads the sprites' images again for the two sides about to play (bowling, batting) in draw mode. */
	public final void dumpSprites(int bowling, int batting, int drawMode)
	{
		unload(true);
		load(true);
	}

	/** Starts track frame of sprite (TurnState.transitSprite, -1 none) at x, y. */
	public final void beginTransit(int sprite, int x, int y, int frame)
	{
		transitSprite = sprite;
		if (sprite >= 0)
			tracks[sprite].start(frame, 0, x, y);
	}

	/** Leaves the sprite of the transit begun last at x, y. */
	public final void endTransit(int x, int y, int frame)
	{
		if (transitSprite >= 0)
			tracks[transitSprite].setOffsetXY(frame, x, y);
	}

	// sprite data ids (the image is id + 1): batsman, bowler, runners, fielders, stumps, umpire, pitch target, camera
	static final int[] SPRITES = { 8192, 9216, 12288, 12288, 11264, 11264, 11264, 11264, 11264, 11264, 11264, 11264, 11264,
			11264, 11264, 13312, 13312, 15360, 18432, 20480 };

	private Sequencer[] sprites()
	{
		Sequencer[] all = { striker.table, bowlerView.table, runners[0].table, runners[1].table, fielders[0].table,
				fielders[1].table, fielders[2].table, fielders[3].table, fielders[4].table, fielders[5].table,
				fielders[6].table, fielders[7].table, fielders[8].table, fielders[9].table, fielders[10].table,
				scoreHud.batterBox, scoreHud.bowlerBox, innings.board, pitchTarget.aimSprite, pitchView.grid };
		return all;
	}

	/** A fresh load reads the data and image of every sprite; a resume only the images unload(true) dropped. */
	public final void load(boolean resume)
	{
		Sequencer[] all = sprites();
		for (int i = 0; i < all.length; i++)
		{
			if (resume)
				all[i].load(SPRITES[i] + 1);
			else
				all[i].load(SPRITES[i], SPRITES[i] + 1);
		}
		if (!resume)
		{
			pitchView.reset();
			scoreHud.reset();
			pitchTarget.reset();
			innings.updatePosition(shotSide);
		}
	}

	/** Suspended: only the images go; left: everything. */
	public final void unload(boolean suspend)
	{
		Sequencer[] all = sprites();
		for (int i = 0; i < all.length; i++)
		{
			if (suspend)
				all[i].releaseImages();
			else
				all[i].release();
		}
	}

	/** Batsman and bowler animation in the batting view. */
	public final void updateFrame(int step, long time)
	{
		striker.advanceFrame(step, time, pitchView.delta);
		bowlerView.advanceFrame(step, time, pitchView.delta);
		scoreHud.update(time);
		if (mode == 0)
			pitchTarget.slideToTarget();
		pitchTarget.updateAnimation(time);
	}

	public final void updateFielders(long time)
	{
		for (int i = 0; i < fielders.length; i++)
			fielders[i].update(0, time, new Point());
	}

	public final void updateRunners(int step)
	{
		for (int i = 0; i < runners.length; i++)
			runners[i].tick(step);
	}

	/** The fielders' sprites to their spots under the camera. */
	public final void updateFielderBodies()
	{
		for (int i = 0; i < fielders.length; i++)
			fielders[i].table.setOffsetXY(fielders[i].getPosition(), fielderPos[i].x - offset.x, fielderPos[i].y - offset.y);
	}

	/** The two batsmen's sprites to where runBetween has them between the creases. */
	public final void updateBowlerBodies()
	{
		for (int i = 0; i < runners.length; i++)
			runners[i].table.setOffsetXY(runners[i].position, runners[i].position2.x, runners[i].position2.y);
	}

	/** Layers of actors: 0 batsman, 1 bowler, 2 fielders, 3 runners, 4 pitch target; back to their first frame. */
	public final void resetLayer(int layer)
	{
		switch (layer)
		{
		case 0:
			striker.resetPlayer();
			break;
		case 1:
			bowlerView.resetPlayer();
			break;
		case 2:
			for (int i = 0; i < fielders.length; i++)
				fielders[i].resetMarker();
			break;
		case 3:
			runners[0].setBounds(scoreHud.batterRect.x, scoreHud.batterRect.y + scoreHud.batterRect.height, 0, 0);
			runners[1].setBounds(scoreHud.bowlerRect.x, scoreHud.bowlerRect.y + scoreHud.bowlerRect.height, 0, 1);
			break;
		case 4:
			pitchTarget.reset();
			break;
		}
	}

	/** Auto mode on: the engine swings for the batsman as it does when the AI bats. */
	public final void setClickEnabled(boolean enabled)
	{
		clickEnabled = enabled;
	}

	/** View 0: stumps, batsman, bowler, umpire, the pitch target and the delivered ball; view 1: fielders, runners and the hit ball under the camera. */
	public final void renderFrame(int view)
	{
		if (view == 0)
		{
			scoreHud.draw();
			striker.release();
			bowlerView.release();
			innings.board.render(innings.slotIndex);
			pitchTarget.showFrame();
			// the delivered ball at the pace from the hand along the pitch to its target, then off the pitch to the bat
			if (live && !hit)
			{
				int y = release.y - (release.y - midLine) * ballTime / arriveTime;
				int x = release.x + (pitchPoint.x - release.x) * (release.y - y) / (release.y - pitchPoint.y);
				int z = 0;
				if (y < pitchPoint.y)
				{
					int past = pitchPoint.y - y, after = Math.max(1, pitchPoint.y - midLine);
					x = pitchPoint.x + (creaseX - pitchPoint.x) * past / after;
					z = creaseZ * Math.min(past, after) / after;
				}
				Rect r = new Rect();
				r.set(x - 1, y - 1, 3, 2);
				GameHost.screen.fillRect(r, 0xff000000, true);
				r.set(x - 1, y - z - 1, 3, 3);
				GameHost.screen.fillRect(r, 0xffffffff, true);
			}
			return;
		}
		updateFielderBodies();
		for (int i = 0; i < fielders.length; i++)
			fielders[i].release();
		for (int i = 0; i < runners.length; i++)
			runners[i].release();
		if (flight.visible)
		{
			Point ball = flight.copyPos();
			Rect r = new Rect();
			r.set(ball.x - offset.x - 1, ball.y + flight.getHeight() - offset.y - 1, 3, 2);
			GameHost.screen.fillRect(r, 0xff000000, true);
			r.set(ball.x - offset.x - 1, ball.y - offset.y - 1, 3, 3);
			GameHost.screen.fillRect(r, 0xffffffff, true);
		}
	}

	/** The screen's ball (drawn and followed by its camera) and the innings card the engine fills. */
	public final void setup(TrajectorySim ball, Ball table)
	{
		flight = ball;
		projector = ball;
		selection = card = table;
	}

	/** A new match of GameHost.overs overs an innings; GameHost.teamA bats first. */
	public final void start()
	{
		// a challenge (game mode 2) plays on from the innings MatchScreen.buildScreen has set up
		if (GameHost.gameMode != 2)
			resetMatch();
		innings.setBattingTeam(GameHost.teamA);
		innings.setBowlingTeam(GameHost.teamB);
		// the overs the menus set are the innings' limit TurnState reads at each innings
		GameHost.overLimit = GameHost.overs;
		innings.limit = GameHost.overLimit;
		innings.striker = 0;
		innings.nonStriker = 1;
		innings.marker = 0;
		setMode(innings.battingTeam == GameHost.playerTeam ? 1 : 0);
		// a challenge's first innings (MatchScreen.buildScreen) goes where the chase won't: fillSlot puts the
		// runs of the player's side in slotsB and the other side's in slotsA
		if (GameHost.gameMode == 2)
		{
			int[] chase = mode == 0 ? innings.slotsB : innings.slotsA;
			int[] first = mode == 0 ? innings.slotsA : innings.slotsB;
			chase[0] = -1;
			first[0] = innings.previousTotal;
			// and the match is on again after an earlier challenge ended (initSlots clears it in other games)
			innings.finished = false;
		}
		humanSides = GameHost.watchOnly ? 0 : 1;
		reset();
		aiController.choose(Level.current);
		resetFielders();
		resetRound();
	}

	/** Back to the AI's default field; DeliveryPicker calls it when it is made. */
	public final void reset()
	{
		soundPos = null;
		lastPitch = -1;
	}

	/** 0 batsman, 1 bowler. */
	public final void setPlayerVisible(int who, boolean visible)
	{
		if (who == 0)
			striker.releasable = visible;
		else
			bowlerView.releasable = visible;
	}

	public final void setBallVisible(boolean visible)
	{
		flight.setVisible(visible);
	}

	/** Holds the ball and the clock (the result of the ball on show) until the next resetRound. */
	public final void setPaused(boolean hold)
	{
		paused = hold;
	}

	/** 1 when the player controls the delivery, 0 when the AI bowls. */
	public final int getMode()
	{
		return mode;
	}

	/**
	 * TurnState.advance passes 1 when the player's side is TurnState.battingTeam, the side batting; mode is then
	 * 0, the player batting, and 1 the player bowling, as the screens read it.
	 */
	public final void setMode(int playerBats)
	{
		mode = 1 - playerBats;
	}

	public final String getMessage()
	{
		return message;
	}

	/** The AI picks a field once per over when it bowls. */
	public final void shuffleShots()
	{
		if (mode == 0)
			aiController.choose(Level.current);
	}

	/** The fielders to the current layout. */
	public final void resetFielders()
	{
		for (int i = 0; i < fielderPos.length; i++)
		{
			int[] spot = soundPos[i];
			fielderPos[i].set(spot[0], spot[1]);
			fielders[i].placeAt(0, 0, spot[0] - offset.x, spot[1] - offset.y);
		}
	}

	/**
	 * A new card when TurnState starts an innings, whose batting slots the player's side (battingTeam) fills in the order set before
	 * the match (GameHost.battingOrder, set in the batting order menu); striker (strikerIndex) and non-striker swapped when
	 * the strike changed (TurnState's marker keeps the end of strikerIndex); both batsmen at their creases.
	 */
	public final void prepareBatsmen()
	{
		if (innings.overs == 0 && innings.ballsInOver == 0 && innings.total == 0 && innings.wickets == 0)
		{
			if (card.balls + card.wides + card.noBalls > 0)
				GameScreen.match.init();
			if (innings.battingTeam == GameHost.playerTeam)
				for (int i = 0; i < card.itemCount; i++)
					card.batters[i].playerId = GameHost.battingOrder[i];
		}
		if (innings.striker != innings.marker)
		{
			int first = card.strikerIndex;
			card.strikerIndex = card.nonStrikerIndex;
			card.nonStrikerIndex = first;
			innings.marker = innings.striker;
		}
		striker.resetPlayer();
		Rect stumps = scoreHud.batterRect;
		runners[0].setBounds(stumps.x, stumps.y + stumps.height, 0, 0);
		runners[1].setBounds(scoreHud.bowlerRect.x, scoreHud.bowlerRect.y + scoreHud.bowlerRect.height, 0, 1);
	}

	/** A new scorecard and innings (TurnState), for a match from its first ball. */
	public final void resetMatch()
	{
		GameScreen.match.init();
		innings.initSlots();
		innings.reset();
	}

	/** The next ball: the ball dead, nothing run, the engine running again. */
	public final void resetRound()
	{
		paused = false;
		flight.reset();
		live = false;
		hit = false;
		swung = false;
		done = false;
		passedRope = false;
		catchMade = false;
		catchAttempt = false;
		swingTime = -1;
		shotKey = -1;
		result = LIVE;
		runs = 0;
		running = false;
		runCalled = false;
		held = false;
		chaser = -1;
		ballTime = 0;
		// the pitch target free again for the ball (the innings-start panel's demo leaves it locked)
		pitchTarget.reset();
		// TurnState moves on to the ball about to be bowled (strike and ends, the innings change)
		innings.advance();
	}

	/** The ball is hit and still in the field: a tap (or fire) runs and lets the field view follow it. */
	public final boolean canRetry()
	{
		return hit && !done;
	}

	/** Takes the umpire's signal down (TurnState.setMode: 3 out, 4 wide) if it is the one on show. */
	public final void hideMessage(int signal)
	{
		if (innings.slotIndex == signal)
			innings.setMode(0);
	}

	/** The field view's camera back to where a match starts it. */
	public final void resetView()
	{
		offset.set(VIEW_X, VIEW_Y);
	}

	/** The tap to run: the batsmen set off (the screen turns to the field view). */
	public final void restartDelivery()
	{
		runCalled = true;
	}

	/** The ball to the pitch target: its bounce elevation for the bowler's type, and the pace of the last delivery. */
	public final BallState createBall(Point aim, int bowlerType)
	{
		BallState ball = new BallState();
		ball.target.x = aim.x;
		ball.target.y = Settings.angleFor(pitchTarget.getBounds(), aim.y, bowlerType);
		ball.pace = delivery.frequency < 12288 ? 12288 : delivery.frequency;
		return ball;
	}

	/** The delivery as the meters left it: line offset, pace, bounce elevation and speed. */
	public final void playShot(Settings shot)
	{
		delivery.copyFrom(shot);
		delivery.markDirty();
	}

	/** Releases the ball at the pitch target; the AI batsman makes up its mind now. */
	public final void startDelivery()
	{
		Rect stumps = scoreHud.batterRect;
		if (stumps.height > 0)
		{
			midLine = stumps.y + stumps.height;
			topLine.start.set(stumps.x - 25, midLine);
			topLine.second.set(stumps.x + stumps.width + 25, midLine);
		}
		deepLine.start.set(stumps.x, midLine);
		release.set(fieldPos.x, fieldPos.y);
		pitchPoint.set(pitchTarget.getOffset().x, pitchTarget.getOffset().y);
		int pace = delivery.frequency < 12288 ? 12288 : delivery.frequency;
		// pace 3..9 units = 180..540 px/s
		int speed = FixedMath.fixedToInt(pace * 60);
		arriveTime = (release.y - midLine) * 1000 / speed;
		// the pitch in the units the pace runs a second (Q12), the units the swing hint's distances are in
		pitchView.length = pace * arriveTime / 1000;
		// after the bounce the line moves by the slot offset (degrees)
		int before = release.y - pitchPoint.y;
		int after = pitchPoint.y - midLine;
		creaseX = pitchPoint.x;
		if (before > 0)
			creaseX += (pitchPoint.x - release.x) * after / before;
		creaseX -= delivery.offset * after / 180;
		// height at the crease: the ball comes off the pitch at half its bounce elevation e,
		// z = d tan(e/2) - 5 d^2 / (v cos(e/2))^2
		int elev = delivery.angle < 5 ? 5 : delivery.angle;
		int v = delivery.volume < 20 ? 20 : delivery.volume;
		int cos = FixedMath.fixedSin(FixedMath.toFixed(elev >> 1));
		int sin = FixedMath.fixedCos(FixedMath.toFixed(elev >> 1));
		int vh = FixedMath.fixedToInt(v * cos);
		creaseZ = after * sin / cos - 5 * after * after / (vh * vh);
		if (creaseZ < 0)
			creaseZ = 0;
		// the delivery is the ball's launch until a shot launches it again
		flight.launchAngle = elev;
		ballTime = 0;
		live = true;
		hit = false;
		swung = false;
		innings.active = true;
		innings.delay = 14;
		if (mode == 1 || clickEnabled)
			chooseAiShot();
	}

	private void chooseAiShot()
	{
		int[] skill = Tables.skills[GameScreen.match.difficulty];
		int spread = (11 - skill[0]) * 25;
		aiSwing = -1;
		Rect stumps = scoreHud.batterRect;
		int mid = stumps.x + (stumps.width >> 1);
		// far outside the off stump the AI leaves it
		if (creaseX < topLine.start.x - 10 || creaseX > topLine.second.x + 10)
			return;
		aiSwing = arriveTime + GameHost.randomBetween(-spread, spread);
		if (creaseZ > 30)
			aiKey = 1;
		else if (creaseX < mid - 6)
			aiKey = 2;
		else if (creaseX > mid + 6)
			aiKey = 5;
		else if (GameHost.randomBelow(10) < skill[1] - 3)
			aiKey = 1;
		else
			aiKey = 6;
	}

	/** The batsman in the batting view: 2 off side, 5 leg side, 1 lofted, 6 along the ground; fire swings the bat. */
	public final void handleInput(int key)
	{
		if (hit)
			return;
		if (key != 8 && key != 21)
			shotKey = key;
		else if (live && !swung)
		{
			swung = true;
			swingTime = ballTime;
			// the swing takes the key: it is no tap to run as well
			lastKey = -1;
		}
	}

	/** Before the ball: the batsman steps across the crease. */
	public final void tryRunAdjust(int key)
	{
		if (live)
			return;
		Point at = striker.getPlacement();
		if (key == 2 || key == 20)
			at.x -= 2;
		else if (key == 5 || key == 22)
			at.x += 2;
		striker.table.setOffset(striker.getPosition(), at);
	}

	/** Fire in the field view: the call for a run. */
	public final void checkBowlerHit()
	{
		if (hit && !done)
			runCalled = true;
	}

	public final boolean isBallHit()
	{
		return hit;
	}

	public final boolean isBallLive()
	{
		return live && !done;
	}

	public final boolean isTurnDone()
	{
		return done;
	}

	public final int getResult()
	{
		return result;
	}

	/** Whether two rectangles, each given as x, y, width, height, overlap. */
	public static boolean rectOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/** The ball at the crease line y of the batting view. */
	public static Rect runPhase(int line)
	{
		Rect r = new Rect();
		r.set(creaseX - 1, line - creaseZ - 1, 3, 3);
		return r;
	}

	/** One frame: view 0 batting view, 1 field view; elapsed in ms, delta in Q12 seconds. */
	public final void advance(int view, int elapsed, long delta)
	{
		catchTimer.update(elapsed);
		if (paused)
			return;
		pitchView.update(elapsed);
		if (live && !done)
		{
			ballTime += elapsed;
			camera.moveTo(arriveTime > 0 ? (int) ((long) pitchView.length * ballTime / arriveTime) : pitchView.length);
			if (!hit)
				deliver();
			else
				field(elapsed, (int) delta);
		}
		innings.tick(elapsed);
		// the actors of the view on show move on with the frame
		if (view == 0)
			updateFrame(elapsed, delta);
		else
		{
			updateRunners(elapsed);
			updateFielders(delta);
			updateFielderBodies();
			updateBowlerBodies();
		}
	}

	private void deliver()
	{
		if ((mode == 1 || clickEnabled) && !swung && aiSwing >= 0 && ballTime >= aiSwing)
		{
			swung = true;
			swingTime = ballTime;
			shotKey = aiKey;
		}
		int window = 150;
		if (swung && swingTime >= 0 && MathUtil.abs(swingTime - arriveTime) <= window && reachable())
		{
			strike(swingTime - arriveTime, window);
			return;
		}
		if (ballTime < arriveTime + window)
			return;
		if (!passedRope)
		{
			passedRope = true;
			// TurnState calls a no-ball or a wide first; a wide is dead at once
			innings.tick(0);
			if (innings.isReady())
			{
				result = 0;
				finish();
				return;
			}
			if (scoreHud.hitTest(runPhase(midLine)))
			{
				innings.addFlags(0x02);
				result = BOWLED;
				finish();
				return;
			}
		}
		// the keeper takes it; TurnState calls the wide meanwhile
		if (ballTime >= arriveTime + KEEPER_TIME)
		{
			result = 0;
			finish();
		}
	}

	private boolean reachable()
	{
		return creaseX >= topLine.start.x - 25 && creaseX <= topLine.second.x + 25 && creaseZ < 40;
	}

	/** Bat meets ball: timing error moves the direction, lofted shots fly, good timing goes far. */
	private void strike(int error, int window)
	{
		hit = true;
		int azimuth = 90;
		int elevation = 12;
		int carry = 220;
		switch (shotKey)
		{
		case 2:
		case 20:
			azimuth = 150;
			break;
		case 5:
		case 22:
			azimuth = 30;
			break;
		case 1:
		case 18:
			elevation = 38;
			carry = 460;
			break;
		case 6:
		case 24:
			elevation = 4;
			carry = 90;
			break;
		}
		// early swings go to leg, late ones to the off side
		azimuth -= error * 60 / window;
		int quality = window - MathUtil.abs(error);
		carry = carry * (quality + window) / (2 * window) + (delivery.frequency >> 12) * 8;
		// a thick edge balloons behind square
		if (quality < window / 5)
		{
			azimuth += 180;
			elevation = 25;
			carry = 60;
		}
		if (azimuth < 0)
			azimuth += 360;
		Settings shot = new Settings();
		shot.frequency = 16384;
		flight.launchFrom(pitchCenter, TrajectorySim.speedFromAngle(carry, elevation), elevation, azimuth, 0, shot);
		// the screen takes the shot from the batting view into the field (GameScreen.updateShot: half of its x,
		// a twentieth of its y): played from the crease towards the point that lands where this launch comes down
		Point land = flight.copyStart();
		Point to = new Point();
		to.set(pitchCenter.x + 2 * (land.x - pitchCenter.x), pitchCenter.y - 20 * (land.y - pitchCenter.y));
		flight.launchBetween(pitchCenter, to, elevation, 0);
		// the screen sends the shot into the field (GameScreen.updateFielding), and the flight runs from there
		flight.scoring = true;
		if (mode == 1)
			runCalled = true;
	}

	private Point ground()
	{
		Point p = flight.copyPos();
		p.y += flight.getHeight();
		return p;
	}

	private static int distance(Point a, Point b)
	{
		return TrajectorySim.distance3(TrajectorySim.toVector3(a), TrajectorySim.toVector3(b));
	}

	private void field(int elapsed, int delta)
	{
		if (!held)
			flight.step(delta);
		Point ball = ground();
		boolean airborne = flight.getLandings() == 0;
		if (!held && distance(pitchCenter, ball) >= ROPE)
		{
			innings.addFlags(airborne ? 0x200 : 0x100);
			runs = airborne ? 6 : 4;
			result = runs;
			finish();
			return;
		}
		int skill = Tables.skills[GameScreen.match.difficulty][2];
		int reach = 4 + (skill >> 1);
		int pace = 30 + skill * 4;
		if (!held)
		{
			// the nearest fielder runs to the landing point or to the ball
			Point target = airborne ? flight.copyStart() : ball;
			int best = Integer.MAX_VALUE;
			for (int i = 0; i < fielderPos.length; i++)
			{
				int d = distance(fielderPos[i], target);
				if (d < best)
				{
					best = d;
					chaser = i;
				}
			}
			Point chaserPos = fielderPos[chaser];
			int dx = target.x - chaserPos.x;
			int dy = target.y - chaserPos.y;
			int len = MathUtil.sqrt(dx * dx + dy * dy);
			stride += pace * elapsed;
			int stepLen = stride / 1000;
			stride %= 1000;
			if (len > stepLen && len > 0)
			{
				chaserPos.x += (dx * stepLen + (dx > 0 ? len >> 1 : -(len >> 1))) / len;
				chaserPos.y += (dy * stepLen + (dy > 0 ? len >> 1 : -(len >> 1))) / len;
			}
			else
				chaserPos.set(target.x, target.y);
			fielders[chaser].placeAt(0, 0, chaserPos.x - offset.x, chaserPos.y - offset.y);
			int gap = distance(chaserPos, ball);
			if (airborne && flight.elevation >= 5 && gap <= reach && flight.getHeight() <= CATCH_HEIGHT)
			{
				catchMade = true;
				innings.addFlags(0x04);
				result = CAUGHT;
				finish();
				return;
			}
			if (!airborne && gap <= reach)
			{
				held = true;
				throwClock = distance(chaserPos, pitchCenter) * 1000 / THROW_SPEED;
			}
		}
		else
			throwClock -= elapsed;
		runBetween(elapsed, held ? throwClock : distance(fielderPos[chaser], ball) * 1000 / pace + distance(ball, pitchCenter) * 1000 / THROW_SPEED);
		if (held && throwClock <= 0)
		{
			if (running)
			{
				innings.addFlags(0x08);
				result = RUN_OUT;
			}
			else
				result = runs;
			finish();
		}
	}

	/** The batsmen run while the run is called; the AI calls one only when it beats the throw. */
	private void runBetween(int elapsed, int throwLeft)
	{
		if (!running)
		{
			if (mode == 1)
				runCalled = throwLeft > RUN_TIME + 200 * (11 - Tables.skills[GameScreen.match.difficulty][1]) / 5;
			if (runCalled && (!held || throwLeft > RUN_TIME / 2))
			{
				running = true;
				runClock = 0;
				runCalled = false;
			}
			return;
		}
		runClock += elapsed;
		if (runClock >= RUN_TIME)
		{
			running = false;
			runs++;
			runClock = RUN_TIME;
		}
		// the two batsmen cross between the creases
		int from = scoreHud.batterRect.y + scoreHud.batterRect.height;
		int to = scoreHud.bowlerRect.y + scoreHud.bowlerRect.height;
		int way = (to - from) * runClock / RUN_TIME;
		boolean back = (runs & 1) == (running ? 1 : 0);
		runners[0].position2.y = back ? to - way : from + way;
		runners[1].position2.y = back ? from + way : to - way;
	}

	/** The ball is dead: TurnState records it at once. */
	private void finish()
	{
		done = true;
		live = false;
		catchAttempt = true;
		catchTimer.start(CATCH_TIME);
		flight.running = false;
		// the swing hint goes with the ball
		GameScreen.swingPrompt = false;
		if (!innings.isReady())
		{
			innings.markHit(runs);
			innings.tick(0);
		}
		innings.active = false;
		GameScreen.match.recordBall(runs);
	}
}
