/*
 * Draws and steps one frame of a cricket match and runs the batting tutorial, using the GameScreen
 * given to the constructor together with static GameScreen and GameHost state. reset reads the
 * frame timer, switches on GameScreen.lastMode (states 0 to 11) to advance the engine, meters and
 * sprites, and moves to a new state through screen.setMode. Afterwards it draws the menu that
 * GameScreen.currentMenu names, or the HUD bar and soft keys when currentMenu is -1. push runs the
 * tutorial stage held in screen.colCount. It draws a 3x3 keypad of arrow cells, blanks the cells
 * the stage does not use, flashes the highlighted cell and plays the striker's animation for each
 * entry of tutorialKeys, moving colCount forward when a stage's sequence ends. Neither method
 * keeps state of its own; the behaviour of each call depends on the fields that earlier frames
 * left on screen.
 */
package unnamed;

/**
 * Holds no state apart from the screen reference, so every counter and timer these methods use
 * lives on that GameScreen or in static fields.
 */
public final class InputQueue {
	final GameScreen screen;

	InputQueue(GameScreen screen) {
		this.screen = screen;
	}

	/**
	 * Runs one frame. In autoMode the timer is not read here, so time, elapsed and delta stay 0
	 * and each engine and meter step below moves by zero; timerRead records whether the timer was
	 * read, for the fallback further down.
	 */
	public final void reset() {
		int elapsed = 0;
		int time = 0;
		long delta = 0;
		int timerRead = 0;
		if (!GameScreen.autoMode) {
			GameHost.frameTimer.update();
			time = GameHost.frameTimer.getTime();
			elapsed = GameHost.frameTimer.getElapsed();
			delta = GameHost.frameTimer.getDelta();
			timerRead = 1;
		}
		// black pixels in the top-left and bottom-right corners
		Rect rect = new Rect();
		// One-pixel rectangles, first at the origin and then at (screenWidth - 1, screenHeight -
		// 1).
		rect.set(0, 0, 1, 1);
		GameHost.screen.fillRect(rect, 0xff000000, true);
		rect.set(GameHost.screenWidth - 1, GameHost.screenHeight - 1, 1, 1);
		GameHost.screen.fillRect(rect, 0xff000000, true);

		// The grid's first image is drawn twice on row 0's y: once at x 0 and once from half the
		// screen width with last argument 2, the same argument the banner and footer copies below
		// use for their right-hand halves.
		if (screen.finished == true && GameScreen.currentMenu == 8) {
			int rowY = GameScreen.engine.pitchView.grid.getOffset(0).y; // y of row 0
			ScreenPainter.drawSprite(GameScreen.engine.pitchView.grid.images[0], 0, rowY, 0, 0, GameScreen.engine.pitchView.grid.images[0].width, GameScreen.engine.pitchView.grid.images[0].height, 0);

			ScreenPainter.drawSprite(GameScreen.engine.pitchView.grid.images[0], GameHost.screenWidth >> 1, rowY, 0, 0, GameScreen.engine.pitchView.grid.images[0].width, GameScreen.engine.pitchView.grid.images[0].height, 2);
		}

		// Each case ends in break and may call setMode, so the new state takes effect on the next
		// call.
		switch (GameScreen.lastMode) {
		case 0:
			screen.active = false;
			screen.headerMode = -1;
			screen.lastTouchY = -1;

			// The end point depends on hasExtra: without it lastEvent must be 10, with it
			// inningsIndex must be 10. Once reached, play drawing stops and input goes to
			// forwardInput.
			boolean finished = false;
			if (((!screen.hasExtra) && (screen.lastEvent == 10))
					|| (screen.hasExtra && screen.inningsIndex == 10))
				finished = true;
			if (!finished) {
				if (screen.finished)
					screen.onAction(0);
				else {
					screen.onAction(1);
					screen.drawHint();
				}
				screen.drawFrame(delta);

				screen.drawProgressBar();
			} else {
				screen.forwardInput(elapsed, delta);
			}
			// slideTransition is skipped only when hasExtra is false and time is below 2048. In
			// autoMode time is 0, so without hasExtra it never runs there.
			if (!screen.hasExtra && time < 2048) {
			} else {
				screen.slideTransition();
			}
			if (screen.hasExtra && GameScreen.lastMode == 0) {
				GameHost.messageBar.setVisible(false);
			}
			screen.renderFrame();
			GameHost.drawSoftKeys(screen.headerMode, screen.lastTouchY);
			break;
		case 1:
			screen.active = false;
			// The engine steps only while the game is not paused and GameScreen.animating is set;
			// the pitch view and frame below are still drawn while paused.
			if (!GameHost.paused) {
				if (GameScreen.animating) {
					GameScreen.engine.advance(0, elapsed, delta);
					// When the innings slot is 5 or 1 and the board shows frame 1 at that slot,
					// the board is disabled.
					if (GameScreen.engine.innings.slotIndex == 5) {
						if (GameScreen.engine.innings.board.getFrame(5) == 1)
							GameScreen.engine.innings.board.setEnabled(false);
					} else if (GameScreen.engine.innings.slotIndex == 1) {
						if (GameScreen.engine.innings.board.getFrame(1) == 1)
							GameScreen.engine.innings.board.setEnabled(false);
					}
					if (GameScreen.engine.getMode() == 0
							&& (!GameScreen.autoMode)) {
						GameScreen.engine.pitchTarget.reset();
					}
				}
			}

			GameScreen.engine.pitchView.update();
			GameScreen.engine.renderFrame(0);
			if (!GameScreen.autoMode && GameScreen.animating) {
				screen.drawFrame(delta);
			}
			screen.drawProgressBar();

			// Entering state 2 starts the first meter phase once the pitch target reports done.
			if (GameScreen.engine.pitchTarget.isDone()) {
				screen.setMode(2);
			}

			// idleTicks sums delta outside autoMode. Once it reaches 4000, play is unlocked
			// (animating set, striker marked active) without waiting for input, and the counter
			// starts again.
			if (!GameScreen.autoMode) {
				screen.idleTicks += delta;
			}
			if (screen.idleTicks >= 4000) { // enable buttons automatically
				GameScreen.animating = true;
				CricketGame.selection.batters[CricketGame.selection.strikerIndex].active = true;
				screen.idleTicks = 0;
			}
			// The controls overlay is drawn only when none of autoMode, animating or the striker's
			// active flag is set, so it disappears once the idle timeout above fires.
			if (GameScreen.autoMode || GameScreen.animating || CricketGame.selection.batters[CricketGame.selection.strikerIndex].active) {
			} else {
				// create overlay to show available controls
				int progressBarY = GameHost.screenHeight - 122;
				// Centres the header image. For example, a 480-wide screen and a 300-wide image
				// give x = 180 >> 1 = 90.
				int progressBarX = (GameHost.screenWidth - ListMenu.headerImage.width) >> 1;
				ScreenPainter.drawSprite(ListMenu.headerImage, progressBarX,
						progressBarY, 0, 0, ListMenu.headerImage.width, ListMenu.headerImage.height,
						0);
				int batterType = CricketGame.selection.batters[CricketGame.selection.strikerIndex].playerId;
				// The striker's name comes from the team that resolveTeam(2, engine.mode) picks,
				// indexed by the striker's playerId.
				byte[] batterName = GameHost.teamData.teams[GameHost
						.resolveTeam(2, GameScreen.engine.mode)].players[batterType].name;
				GameHost.selectFont(GameHost.textRenderer, 7);
				GameHost.textRenderer
						.draw(progressBarX + (ListMenu.headerImage.height << 1) - 10,
								progressBarY
										+ ((ListMenu.headerImage.height - GameHost.textRenderer
												.getLineHeight()) >> 1) + 2, batterName, 8);

				String stanceText;
				// Stance 0 uses label 286; any other stance uses label 287.
				if (GameScreen.engine.striker.getStance() == 0) {
					stanceText = GameHost.labelsA[286];
				} else {
					stanceText = GameHost.labelsA[287];
				}
				byte[] stanceBytes = stanceText.getBytes();
				ScreenPainter.drawSprite(ListMenu.rowImage, progressBarX, progressBarY + ListMenu.headerImage.height, 0, 0, ListMenu.rowImage.width, ListMenu.rowImage.height, 0);
				ScreenPainter.drawSprite(ListMenu.rowImage, progressBarX, progressBarY + ListMenu.headerImage.height + ListMenu.rowImage.height, 0, 0, ListMenu.rowImage.width, ListMenu.rowImage.height, 0);
				GameHost.selectFont(GameHost.textRenderer, 4);
				// Centres one text line across the two stacked rows. With a row height of 20 and a
				// line height of 14: (40 - 14) >> 1 = 13 pixels below the header.
				GameHost.textRenderer.draw(progressBarX + (ListMenu.headerImage.height << 1), progressBarY + ListMenu.headerImage.height + ((ListMenu.rowImage.height << 1) - GameHost.textRenderer.getLineHeight() >> 1), stanceBytes, 8);

				// Engine mode 0 shows the left sprite and mode 1 the right one, bottom-aligned
				// with the header and raised 2 pixels; any other mode shows neither.
				if (GameScreen.engine.mode == 0) {
					int rowY = progressBarY + (ListMenu.headerImage.height - GameHost.leftSprite.height);
					ScreenPainter.drawSprite(GameHost.leftSprite, progressBarX, rowY - 2, 0, 0, GameHost.leftSprite.getWidth(), GameHost.leftSprite.getHeight(), 0);
				} else if (GameScreen.engine.mode == 1) {
					int rowY = progressBarY + (ListMenu.headerImage.height - GameHost.rightSprite.height);
					ScreenPainter.drawSprite(GameHost.rightSprite, progressBarX, rowY - 2, 0, 0, GameHost.rightSprite.getWidth(), GameHost.rightSprite.getHeight(), 0);
				}
				GameHost.drawSoftKeys(-1, 7);
				screen.layoutButtons();
			}
			break;
		case 2:
			// Here the engine steps even while paused. Only meter 0 stops, and outside autoMode it
			// advances but is still rendered in autoMode.
			GameScreen.engine.advance(0, elapsed, delta);
			GameScreen.engine.pitchView.update();
			GameScreen.engine.renderFrame(0);

			if (!GameHost.paused) {
				if (!GameScreen.autoMode) {
					screen.meters.advance(delta, 0);
				}
				screen.meters.render(0);
				screen.trail.update();

				// Meter 0 finishing its run moves play to state 3.
				if (screen.meters.isFinished(0)) {
					screen.setMode(3);
				}
			}

			if (!GameScreen.autoMode) {
				screen.drawFrame(delta);
			}
			screen.drawProgressBar();
			break;
		case 3:
			GameScreen.engine.advance(0, elapsed, delta);
			GameScreen.engine.pitchView.update();
			GameScreen.engine.renderFrame(0);

			// Engine mode 1 draws buttons at level 0. Mode 0 draws them at the chosen difficulty
			// unless fastForward is set.
			if (GameScreen.engine.mode == 1) {
				GameScreen.drawButtons(0);
			} else if (GameScreen.engine.mode == 0 && !GameScreen.fastForward) {
				GameScreen.drawButtons(GameScreen.difficulty);
			}

			if (!GameHost.paused) {
				if (!GameScreen.autoMode) {
					screen.meters.advance(delta, 1);
				}
				screen.meters.render(1);
				if (!GameScreen.autoMode) {
					if (screen.meters.isFinished(1)) {
						// Each completed run of meter 1 increments the score and restarts the
						// meter. The score wraps to 0 once it exceeds 4 - cap. For example, cap 1
						// makes it cycle 0, 1, 2, 3.
						GameScreen.score++;
						int cap = GameHost.teamData.teams[GameHost.resolveTeam(1, GameScreen.lastMode)].players[CricketGame.selection.bowlers[CricketGame.selection.currentBowler].playerId].length;
						if (GameScreen.score > 4 - cap) {
							GameScreen.score = 0;
						}

						screen.meters.start(1, 0, screen.offset.x, screen.offset.y);
					}
					// When the score lands on settings.offset in engine mode 0, the meter is
					// disabled so this fires once, and the switch to state 4 is scheduled 2048
					// time units later.
					if (screen.meters.isEnabled() && GameScreen.engine.getMode() == 0
							&& GameScreen.score == screen.settings.offset) {
						screen.modeTimer = time + 2048;
						screen.meters.setEnabled(false);
					}
					// Compares against the deadline in modeTimer that the step above set;
					// setMode(4) happens only once time reaches it.
					if (time >= screen.modeTimer) {
						screen.setMode(4);
					}
				}
				screen.trail.update();
			}

			if (!GameScreen.autoMode) {
				screen.drawFrame(delta);
			}
			screen.drawProgressBar();
			break;
		case 4:
			GameScreen.engine.advance(0, elapsed, delta);
			GameScreen.engine.pitchView.update();
			GameScreen.engine.renderFrame(0);
			if (GameScreen.engine.mode == 1) {
				GameScreen.drawButtons(0);
			}
			if (GameScreen.engine.mode == 0 && !GameScreen.fastForward) {
				GameScreen.drawButtons(GameScreen.difficulty);
			}

			if (!GameHost.paused) {
				// Unlike states 2 and 3, meter 2 advances here even in autoMode; only the restart
				// and the deadline below are skipped there.
				screen.meters.advance(delta, 2);
				screen.meters.render(2);
				screen.drawSpeed();
				if (!GameScreen.autoMode) {
					if (screen.meters.isFinished(2)) {
						screen.meters.start(2, 0, screen.offset.x, screen.offset.y);
					}
					// Same deadline scheme as state 3, but keyed on meter 2's current frame
					// equalling settings.frequency.
					if (screen.meters.isEnabled() && GameScreen.engine.getMode() == 0
							&& (screen.meters.getFrame(2) == screen.settings.frequency)) {
						screen.modeTimer = time + 2048;
						screen.meters.setEnabled(false);
					}
					if (time >= screen.modeTimer) {
						screen.setMode(5);
					}
				}
				screen.trail.update();
			}

			if (!GameScreen.autoMode) {
				screen.drawFrame(delta);
			}
			screen.drawProgressBar();
			break;
		case 5:
			GameScreen.engine.advance(0, elapsed, delta);
			GameScreen.engine.pitchView.update();
			GameScreen.engine.renderFrame(0);

			if (GameScreen.engine.mode == 0 && !GameScreen.fastForward) {
				GameScreen.drawButtons(GameScreen.difficulty);
			}

			if (!GameHost.paused) {
				// Meter 2 is rendered but not advanced, so it holds its last frame. Once the
				// striker's state is 0 the board is enabled, and a finished innings moves play to
				// state 6.
				screen.meters.render(2);
				screen.drawSpeed();
				if (GameScreen.engine.striker.getState() == 0) {
					GameScreen.engine.innings.board.setEnabled(true);

					if (GameScreen.engine.innings.isDone()) {
						screen.setMode(6);
					}
				}
			}

			if (!GameScreen.autoMode) {
				screen.drawFrame(delta);
			}
			screen.drawProgressBar();
			break;
		case 6:
			// nextMode is applied only after this frame's drawing, so the frame still renders as
			// state 6.
			int nextMode = -1;

			if (screen.finished) {
				// While the ball is live and not caught, a press on targetCell or a tap on the pad
				// replays the delivery if the engine allows a retry, clearing hints and messages 3
				// and 4.
				if (GameScreen.engine.isBallLive() && GameScreen.engine.getResult() != CricketGame.CAUGHT) {
					if (GameScreen.engine.canRetry() && (CricketGame.isPressed(screen.targetCell) || screen.touchPad.isTapped())) {
						screen.resetShot();
						screen.touchPad.setState(2, 2);
						screen.finished = false;
						screen.layoutButtons();
						screen.clearHints();
						GameScreen.engine.hideMessage(3);
						GameScreen.engine.hideMessage(4);
						GameScreen.engine.restartDelivery();
						GameScreen.engine.replaying = true;
					}
				} else if ((CricketGame.catchMade || GameScreen.engine.getResult() == CricketGame.CAUGHT) && screen.touchPad.isTapped() ||
					GameScreen.engine.catchAttempt && GameScreen.engine.catchTimer.isExpired()) {
					if (!GameScreen.engine.innings.isReady()) {
						GameScreen.engine.innings.markHit(0);
					} else {
						if (GameScreen.engine.innings.isDone()) {
							nextMode = 11;
						}
					}
				}
			}

			if (!GameHost.paused && !GameScreen.autoMode) {
				screen.touchPad.update(elapsed);
			}

			if (screen.finished) {
				if (GameScreen.fastForward && GameScreen.engine.getMode() == 0 && GameScreen.engine.striker.getState() == 0 && GameScreen.engine.innings.active) {
					// The window for showing the swing prompt grows with camera pace: below 2048
					// it is 2048, below 32786 it is 4096, otherwise 8192. For example, pace 3000
					// gives 4096.
					int diff = 8192;
					if (CricketGame.camera.getPace() < 2048)
						diff = 2048;
					else if (CricketGame.camera.getPace() < 32786)
						diff = 4096;

					// relDiff is the pitch length minus the camera distance. The prompt turns on
					// once relDiff falls to the window or below.
					int relDiff = GameScreen.engine.pitchView.length - CricketGame.camera.getDistance();
					if (relDiff <= diff) {
						GameScreen.swingPrompt = true;
					}

					// The cutoff for hiding the prompt comes from the integer mean of the
					// difficulty's skill row: 9 or more gives 12288, 7 or more gives 10240,
					// otherwise 8192. For example, skills {8, 8, 7} sum to 23, 23 / 3 = 7, so
					// 10240.
					int modSpeed = 8192;
					int skillSum = 0;
					for (int ix = Tables.skills[GameHost.difficulty].length - 1; ix >= 0; ix--)
						skillSum += Tables.skills[GameHost.difficulty][ix];
					int averageSkill = skillSum / Tables.skills[GameHost.difficulty].length;

					if (averageSkill >= 9)
						modSpeed = 12288;
					else if (averageSkill >= 7)
						modSpeed = 10240;

					// The prompt switches off once relDiff has dropped to minus the cutoff.
					if (relDiff <= -modSpeed)
						GameScreen.swingPrompt = false;
				}

				if (!GameHost.paused) {
					GameScreen.engine.advance(0, elapsed, delta);

					// runs > 0 && runs < 2 means exactly one run; this holds only while running
					// and in engine mode 1.
					if (GameScreen.engine.running && GameScreen.engine.runs > 0 && GameScreen.engine.runs < 2 && GameScreen.engine.mode == 1) {
						screen.runState(30, false);
					}
				}

				if (!GameScreen.autoMode) {
					// Until the innings is ready, meter 2 is moved by the pitch view's origin
					// every frame. After that it slides 10 pixels left per frame until its right
					// edge, x + frame width, is below 0.
					if (!GameScreen.engine.innings.isReady()) {
						Point destination = screen.meters.getOffset(2);
						destination.add(GameScreen.engine.pitchView.origin);
						screen.meters.setOffset(2, destination);
					} else {
						Rect frame = screen.meters.getFrameRect(2, screen.meters.getFrame(2));
						Point destination;
						if ((destination = screen.meters.getOffset(2)).x + frame.width >= 0) {
							destination.x -= 10;
							screen.meters.setOffset(2, destination);
						}
					}
				}

				screen.onAction(0);

				if ((GameScreen.swingPrompt)) {
					GameHost.selectFont(GameHost.textRenderer, 4);
					GameHost.textRenderer.draw(0, (GameHost.screenHeight >> 1) - 70, GameHost.labelsA[297].getBytes(), 32);
				}
			} else {
				// When the shot is not finished, the prompt is cleared and the engine steps in
				// phase 1 instead of 0. A ready innings queues state 7.
				GameScreen.swingPrompt = false;

				if (!GameHost.paused) {
					screen.clampScroll();
					GameScreen.engine.advance(1, elapsed, delta);
				}
				screen.onAction(1);

				if (GameScreen.engine.innings.isReady()) {
					nextMode = 7;
				}
			}

			if (GameScreen.engine.mode == 0 && screen.finished) {
				if (GameScreen.fastForward) {
					GameScreen.drawButtons(0);
				} else {
					GameScreen.drawButtons(GameScreen.difficulty);
				}
			}

			if (!GameScreen.autoMode) {
				screen.drawFrame(delta);
			}
			screen.drawProgressBar();

			// endTransit reads the innings transit fields after resetTransit has run, so it gets
			// whatever values that call leaves.
			if (GameScreen.engine.innings.isReady()) {
				GameScreen.engine.beginTransit(GameScreen.engine.innings.transitSprite, GameScreen.engine.innings.transitX, GameScreen.engine.innings.transitY, GameScreen.engine.innings.transitFrame);
				GameScreen.engine.innings.resetTransit();
				GameScreen.engine.endTransit(GameScreen.engine.innings.transitX, GameScreen.engine.innings.transitY, GameScreen.engine.innings.transitFrame);
			}

			if (GameScreen.engine.innings.active) {
				screen.updateFielding();
			}

			if (nextMode != -1) {
				screen.setMode(nextMode);
			}
			screen.drawHint();

			// lastIndex drives the notice's blink and grows by delta each frame while any of these
			// flags is set.
			if (screen.active || GameScreen.engine.innings.inCombo || GameScreen.engine.innings.retreating || GameScreen.engine.innings.locked) {
				screen.lastIndex += delta;

				String notify = "Tap on screen to run";
				int notifyY = 5;

				// The notice sits at y 60 when the batting side is the player's team and the shot
				// is finished, otherwise at y 5.
				if (GameScreen.engine.mode == GameHost.playerTeam) {
					notifyY = 60;
				}

				if (!screen.finished) {
					notifyY = 5;
				}

				// When the screen is not active the text comes from the innings flags, checked in
				// order combo, locked, retreating. With none of them set, the default text stays.
				if (!screen.active) {
					if (GameScreen.engine.innings.inCombo) {
						notify = GameHost.labelsA[157];
					} else if (GameScreen.engine.innings.locked) {
						notify = GameHost.labelsA[148];
					} else if (GameScreen.engine.innings.retreating) {
						notify = GameHost.labelsA[149];
					}
				}

				// Right-aligns the notice by measuring it with one trailing space, leaving a
				// space's width of margin at the right edge.
				int drawX = GameHost.screenWidth - GameHost.textRenderer.measureWidth(new StringBuffer(String.valueOf(notify)).append(" ").toString().getBytes(), 4);

				// blinks: visible for 300 ms of every 500 ms cycle
				if (screen.lastIndex <= 300 && (screen.finished || screen.active)) {
					GameHost.selectFont(GameHost.textRenderer, 4);
					GameHost.textRenderer.draw(drawX, notifyY, notify.getBytes(), 8);
				} else if (screen.lastIndex >= 500) {
					screen.lastIndex = 0;
				}
			}

			break;
		case 7:
			screen.active = false;

			if (!screen.finished) {
				// The first frame of this state enables the field marker and places it at its
				// frame offset plus the projected field target. Later frames skip this because the
				// marker is already enabled.
				if (!screen.fieldMarker.isEnabled()) {
					screen.fieldMarker.setEnabled(true);
					CricketGame.projector.project(screen.fieldTarget);
					Point newCentre = screen.fieldMarker.getOffset(screen.frameCount);
					newCentre.add(screen.fieldTarget);
					screen.fieldMarker.setOffsetXY(screen.frameCount, newCentre.x, newCentre.y);
				}

				// The whole state is drawn only while the shot is unfinished; with screen.finished
				// set, this state draws nothing.
				GameScreen.engine.advance(1, elapsed, delta);
				screen.drawBackground();
				GameScreen.engine.renderFrame(1);

				if (!GameScreen.autoMode) {
					screen.drawFrame(delta);
				}

				screen.drawProgressBar();
				ScreenPainter.drawSprite(GameScreen.topBanner, 0, 0, 0, 0, GameScreen.topBanner.width, GameScreen.topBanner.height, 0);
				ScreenPainter.drawSprite(GameScreen.topBanner, GameScreen.topBanner.width, 0, 0, 0, GameScreen.topBanner.width, GameScreen.topBanner.height, 2);

				ScreenPainter.drawSprite(screen.footer, 0, GameHost.screenHeight - screen.footer.getHeight(), 0, 0, screen.footer.getWidth(), screen.footer.getHeight(), 0);
				ScreenPainter.drawSprite(screen.footer, screen.footer.getWidth(), GameHost.screenHeight - screen.footer.getHeight(), 0, 0, screen.footer.getWidth(), screen.footer.getHeight(), 2);

				screen.updateFieldView(delta);

				if (screen.fieldMarker.isEnabled()) {
					if (!GameScreen.autoMode) {
						screen.fieldMarker.advance(delta, screen.frameCount);
					}
					// The end of the celebration animation shuts down both the marker and the
					// celebration and moves play to state 11.
					if (screen.celebration.isFinished(screen.frameCount)) {
						screen.fieldMarker.setEnabled(false);
						screen.fieldMarker.setVisible(false);
						screen.celebration.setVisible(false);
						screen.celebration.setEnabled(false);
						screen.setMode(11);
					}
					screen.fieldMarker.render(screen.frameCount);

					// The pick hint appears for any of the innings flags 512, 4, 8 or 256.
					if (!GameScreen.autoMode && (GameScreen.engine.innings.hasFlag(512) || GameScreen.engine.innings.hasFlag(4) || GameScreen.engine.innings.hasFlag(8) || GameScreen.engine.innings.hasFlag(256))) {
						screen.drawPickHint(delta);
					}
				}
			}
			break;
		case 8:
			screen.active = false;

			screen.lastIndex += delta;

			// A finished shot shows the pitch view; otherwise the field background and phase-1
			// frame are drawn before the out banner.
			if (screen.finished) {
				GameScreen.engine.pitchView.update();
				GameScreen.engine.renderFrame(0);
			} else {
				screen.drawBackground();
				GameScreen.engine.renderFrame(1);
			}

			if (!GameScreen.autoMode) {
				screen.drawFrame(delta);
			}

			screen.drawProgressBar();
			screen.drawOut();
			break;
		case 10:
			GameHost.setFontAndColor(GameHost.textRenderer, 6, -1);
			screen.forwardInput(elapsed, delta);
			break;
		case 11:
			if (screen.finished) {
				screen.onAction(0);
			} else {
				screen.onAction(1);
				screen.drawHint();
			}
			if (!GameScreen.autoMode) {
				screen.drawFrame(delta);
			}
			screen.drawProgressBar();

			// In game mode 2 the reaction animation is skipped. Play goes straight to state 8 if
			// inningsIndex is -1 and the innings is unfinished, otherwise to runState(21, true).
			if (GameHost.gameMode == 2) {
				if (!GameScreen.autoMode) {
					if (screen.inningsIndex == -1 && !GameScreen.engine.innings.isFinished()) {
						screen.setMode(8);
					} else {
						screen.runState(21, true);
					}
				}
				break;
			}

			if (screen.primaryLevel != -1) {
				if (!GameScreen.autoMode) {
					screen.reactions.advance(delta, screen.primaryLevel);
				}
				screen.reactions.render(screen.primaryLevel);
				screen.reactions.setVisible(true);
				screen.reactions.setEnabled(true);
				// scrollY acts as a one-entry queue: when the current reaction ends and scrollY
				// holds a level, that level plays next and scrollY is cleared. The chain counts as
				// done only when a reaction ends with nothing queued.
				boolean reactionDone = screen.reactions.isFinished(screen.primaryLevel);
				final boolean chainDone;

				if (reactionDone) {
					if (screen.scrollY != -1) {
						screen.primaryLevel = screen.scrollY;
						screen.scrollY = -1;
						screen.playAnimation(screen.primaryLevel);
						chainDone = false;
					} else {
						chainDone = true;
					}
				} else {
					chainDone = false;
				}

				if (!GameScreen.autoMode) {
					if (chainDone) {
						if (screen.inningsIndex == -1 && !GameScreen.engine.innings.isFinished()) {
							screen.setMode(8);
						} else {
							screen.runState(21, true);
						}
					}
				}
			}

			break;
		}

		// The countdown shows in every state except 0 and 10 until CricketCanvas.started is set,
		// which the menu 10 branch below does.
		if (GameScreen.lastMode != 10 && GameScreen.lastMode != 0 && (!CricketCanvas.started)) {
			screen.drawCountdown();
		}

		// In autoMode the timer is read here only when a menu is open, so menus animate with real
		// elapsed and delta while the gameplay steps above got zero. time is not refreshed.
		if (timerRead == 0 && GameScreen.autoMode) {
			if (GameScreen.currentMenu != -1) {
				GameHost.frameTimer.update();
				elapsed = GameHost.frameTimer.getElapsed();
				delta = GameHost.frameTimer.getDelta();
			}
		}

		if (GameScreen.currentMenu != -1) {
			if (GameScreen.currentMenu != 15 && GameScreen.currentMenu != 16) {
				if (GameScreen.currentMenu == 32) {
					screen.drawInnings();
				} else if (GameScreen.currentMenu == 17) {
					screen.renderMenu(elapsed, delta);

					if (GameHost.gameMode == 2) {
						GameHost.scoreboard.drawPrompt();
					}
				} else if (GameScreen.currentMenu == 14) {
					screen.drawMenu();
				} else if (GameScreen.currentMenu == 10) {
					// Menu 10 marks the match started and closes itself once the timer's time
					// reaches 2048.
					CricketCanvas.started = true;
					if (GameHost.frameTimer.getTime() >= 2048) {
						GameScreen.currentMenu = -1;
						screen.lastEvent = -1;
						// back to the menus' slot, as GameMenu hands a match on to this one
						BaseScreen.switchScreen(1);
					}
				} else if (GameScreen.currentMenu == 2) {
					screen.drawBatsmen();
				} else if (GameScreen.currentMenu == 3) {
					screen.drawBoundaries();
				} else if (GameScreen.currentMenu == 4) {
					screen.drawBowlers();
				} else {
					// Menus 12 and 13 draw the field behind them only when showField is set.
					if ((GameScreen.currentMenu == 12 || GameScreen.currentMenu == 13) && GameHost.showField) {
						screen.drawBackground();
					}

					// rowY puts the header image directly above the menu area.
					int rowY = GameScreen.menus.getArea().y - ListMenu.headerImage.height;

					if (GameScreen.currentMenu == 21)
						ScreenPainter.drawSprite(ListMenu.headerImage, (GameHost.screenWidth - ListMenu.headerImage.width) >> 1, rowY, 0, 0, ListMenu.headerImage.width, ListMenu.headerImage.height, 0);
					GameScreen.menus.drawMenu(GameScreen.currentMenu, delta);

					if (GameScreen.currentMenu == 5) {
						Rect bounds = GameScreen.menus.getArea();
						// For menu 5 the timer is centred horizontally on the pitch image's width
						// and vertically within the menu area.
						GameScreen.setTimerPosition((GameHost.screenWidth - GameScreen.engine.pitchImage.getWidth()) >> 1, bounds.y + ((GameScreen.menus.area.height - GameScreen.engine.pitchImage.getHeight()) >> 1));
					} else if (GameScreen.currentMenu == 21) {
						// For menu 21 the band between the header's bottom and the menu area's top
						// is filled, plus 2 pixels of overlap.
						GameHost.screen.fillArea(0, rowY + ListMenu.headerImage.height, GameHost.screenWidth, GameScreen.menus.getArea().y - (rowY + ListMenu.headerImage.height) + 2, 0xffe5e8eb, true);
						screen.updateScroll(delta);
					}
				}
			} else {
				// Menus 15 and 16 animate the board. The optionA and columnCount slots advance
				// only when cheatUsed is set; the follow-up slot, marginLeft or maxItems depending
				// on alt, plays once optionA has finished.
				if (screen.cheatUsed) {
					screen.board.advance(delta, screen.optionA);
					screen.board.advance(delta, screen.columnCount);
				}
				if (screen.board.isFinished(screen.optionA)) {
					if (screen.alt) {
						screen.board.advance(delta, screen.marginLeft);
					} else {
						screen.board.advance(delta, screen.maxItems);
					}
				}
				screen.advanceBall(delta);
			}
		} else {
			if (GameScreen.lastMode != 0) {

				if (!GameScreen.autoMode) {
					if (GameScreen.animating && GameScreen.lastMode != 10 && GameScreen.lastMode != 7) {
						GameHost.messageBar.update(delta);
					}
				}

				if (screen.headerMode == -1 && GameScreen.lastMode != 10) {
					if (GameHost.paused) {
						screen.lastTouchY = 3 * 2;
					} else {
						screen.lastTouchY = -1;
					}
				}

				// This block decides lastTouchY over the one just above: it resets it to -1 and
				// sets 6 only when paused and animating.
				if (screen.headerMode == -1 && GameScreen.lastMode != 10) {
					GameHost.screen.fillArea(0, GameHost.screenHeight - screen.hudBar.height, screen.hudBar.width, screen.hudBar.height, 0xff000000, true);
					ScreenPainter.drawSprite(screen.hudBar, 0, GameHost.screenHeight - screen.hudBar.height, 0, 0, screen.hudBar.width, screen.hudBar.height, 0);

					ScreenPainter.drawSprite(screen.hudOverlay, 0, GameHost.screenHeight - screen.hudOverlay.height, 0, 0, screen.hudOverlay.width, screen.hudOverlay.height, 0);

					screen.lastTouchY = -1;

					if (GameHost.paused) {
						if (GameScreen.animating) {
							screen.lastTouchY = 3 * 2;
						}
					}
				}

				if (GameScreen.currentMenu == 3 || GameScreen.currentMenu == 2 || GameScreen.currentMenu == 4) {
					screen.headerMode = -1;
					screen.lastTouchY = 3 * 2;
				}
				GameHost.drawSoftKeys(screen.headerMode, screen.lastTouchY);
			}
		}

		// Menu 20 moves to its next menu after the timer reaches 8192. runState's flag is true
		// only when the target differs from the current menu.
		if (GameScreen.currentMenu == 20 && GameScreen.busy) {
			if (GameHost.frameTimer.getTime() >= 8192) {
				if (GameScreen.menus.hasNext(GameScreen.currentMenu, 0)) {
					int target = GameScreen.menus.getNext(GameScreen.currentMenu, 0);
					screen.runState(target, target != GameScreen.currentMenu);
				}
			}
		} else if (GameScreen.currentMenu == 15 && (screen.board.isFinished(screen.columnCount) || screen.board.isFinished(screen.optionA))) {
			if (GameScreen.menus.hasNext(GameScreen.currentMenu, 0)) {
				int target = GameScreen.menus.getNext(GameScreen.currentMenu, 0);
				screen.runState(target, target != GameScreen.currentMenu);
			}
		}

		if (GameScreen.currentMenu == 23) {
			screen.scoreBoard.drawScoreboard(GameScreen.engine.innings.bowlingTeam);
			// Soft keys show (-1, 6) normally and (2, -1) while a save is pending.
			if (!screen.savePending) {
				GameHost.drawSoftKeys(-1, 6);
			} else {
				GameHost.drawSoftKeys(2, -1);
			}
		}
	}

	/**
	 * Draws one frame of the tutorial stage in colCount (0 to 7) and applies at most one mode
	 * change at the end. The counter and modeTimer fields serve as this stage's timers.
	 */
	public final void push(int elapsed, long delta) {
		Rect promptArea = new Rect();
		int nextMode = -1;

		// The arrows sheet is ten cells wide. Cells 0 to 8 are the keypad arrows; cell 9, which
		// sheetX reaches after the drawing loop, is the highlight frame drawn below.
		int cellWidth = screen.arrows.getWidth() / 10;
		int cellHeight = screen.arrows.getHeight();

		boolean promptShown = false;

		// The prompt area starts 5 pixels right of the 3-cell keypad, is 3 cells tall, sits on the
		// soft keys and reaches the right edge. For example, a cellWidth of 32 gives x 101.
		promptArea.set(cellWidth * 3 + 5, 0, 0, cellHeight * 3);
		promptArea.y = GameHost.screenHeight - GameHost.softKeyHeight() - promptArea.height;
		promptArea.width = GameHost.screenWidth - promptArea.x;

		// counter drives the stage timings checked below: 300 in stage 4, and 3000 and 5000 in
		// stages 5 and 6.
		screen.counter += delta;

		Rect r;
		(r = new Rect()).set(0, 0, GameHost.screenWidth, GameHost.textRenderer.getLineHeight() + 5);

		GameScreen.engine.pitchView.update();

		GameScreen.engine.scoreHud.draw();

		byte[] headerText;
		// Stages 0 to 3 use label 108 in the header, later stages label 109, each followed by
		// label 83.
		if (screen.colCount <= 3) {
			headerText = new StringBuffer(String.valueOf(GameHost.labelsA[108])).append(" ").append(GameHost.labelsA[83]).toString().getBytes();
		} else {
			headerText = new StringBuffer(String.valueOf(GameHost.labelsA[109])).append(" ").append(GameHost.labelsA[83]).toString().getBytes();
		}

		GameHost.setupTextStyle(GameHost.textRenderer);
		GameHost.selectFont(GameHost.textRenderer, 7);

		switch (screen.colCount) {
			case 1:
			case 2:
			case 3:
				screen.trail.update();
				break;
			case 5:
			case 6:
				screen.trail.update();
				break;
		}

		GameHost.screen.fillArea(0, 0, GameHost.screenWidth, ListMenu.headerImage.height, 0xff000000, true);
		ScreenPainter.drawSprite(ListMenu.headerImage, 0, r.y, 0, 0, ListMenu.headerImage.width, ListMenu.headerImage.height, 0);
		// The right-hand copy starts at source x 50 and is placed at screenWidth - width + 50, so
		// the image's last column lands on the screen's last column.
		ScreenPainter.drawSprite(ListMenu.headerImage, GameHost.screenWidth - ListMenu.headerImage.width + 50, r.y, 50, 0, ListMenu.headerImage.width, ListMenu.headerImage.height, 0);

		GameHost.textRenderer.draw(0, 2, headerText, 32);

		// The dark strip behind the keypad is 3 cells tall and sits directly above the soft keys.
		r.set(0, 0, GameHost.screenWidth, cellHeight * 3);
		r.y = GameHost.screenHeight - GameHost.softKeyHeight() - r.height;
		GameHost.screen.fillRect(r, 0xff280c01, true);

		r.width = cellWidth * 3;

		int sheetX = 0;

		int stepX = 0;
		int stepY = 0;

		boolean drawFilled = false;

		// 3x3 grid of arrow cells
		int[] cellX = {r.x, r.x + cellWidth, r.x + cellWidth + cellWidth, r.x, r.x + cellWidth, r.x + cellWidth + cellWidth, r.x, r.x + cellWidth, r.x + cellWidth + cellWidth};
		int[] cellY = {r.y, r.y, r.y, r.y + cellHeight, r.y + cellHeight, r.y + cellHeight, r.y + cellHeight + cellHeight, r.y + cellHeight + cellHeight, r.y + cellHeight + cellHeight};

		// The first pass draws every cell with its own sheet cell.
		for (int i = 8; i >= 0; i--) {
			int cellI = 8 - i;
			ScreenPainter.drawSprite(screen.arrows, cellX[cellI], cellY[cellI], sheetX, 0, cellWidth, cellHeight, 0);
			sheetX += cellWidth;
		}

		screen.headerMode = -1;
		screen.lastTouchY = 7;

		// Cells a stage does not use are marked with -1 coordinates. Stage 0 keeps 3 and 5, stages
		// 1 to 3 keep 1, 3, 5 and 7 (only 4 under fastForward), stage 4 keeps 1, 3, 4, 5 and 7,
		// stages 5 and 6 keep 4, and stage 7 keeps none.
		switch (screen.colCount) {
		case 0:
			for (int i = 8; i >= 0; i--) {
				int cellI = 8 - i;
				drawFilled = false;
				if (!GameScreen.fastForward) {
					switch (cellI) {
					case 3:
					case 5:
						drawFilled = true;
						break;
					}
				} else {
					switch (cellI) {
					case 4:
						drawFilled = true;
						break;
					}
				}

				if (!drawFilled) {
					cellX[cellI] = -1;
					cellY[cellI] = -1;
				}
			}
			break;
		case 1:
		case 2:
		case 3:
			for (int i = 8; i >= 0; i--) {
				int cellI = 8 - i;
				drawFilled = false;
				if (!GameScreen.fastForward) {
					switch (cellI) {
					case 1:
					case 3:
					case 5:
					case 7:
						drawFilled = true;
						break;
					}
				} else {
					switch (cellI) {
					case 4:
						drawFilled = true;
						break;
					}
				}

				if (!drawFilled) {
					cellX[cellI] = -1;
					cellY[cellI] = -1;
				}
			}
			break;
		case 4:
			for (int i = 8; i >= 0; i--) {
				int cellI = 8 - i;
				drawFilled = false;
				switch (cellI) {
				case 1:
				case 3:
				case 4:
				case 5:
				case 7:
					drawFilled = true;
					break;
				}

				if (!drawFilled) {
					cellX[cellI] = -1;
					cellY[cellI] = -1;
				}
			}
			break;
		case 5:
		case 6:
			for (int i = 8; i >= 0; i--) {
				int cellI = 8 - i;
				drawFilled = false;
				switch (cellI) {
				case 4:
					drawFilled = true;
					break;
				}

				if (!drawFilled) {
					cellX[cellI] = -1;
					cellY[cellI] = -1;
				}
			}
			break;
		case 7:
			for (int i = 8; i >= 0; i--) {
				cellX[i] = -1;
				cellY[i] = -1;
			}
			break;
		}

		// The second pass redraws only the kept cells and leaves sheetX at 9 cells, the highlight
		// frame.
		sheetX = 0;

		for (int i = 8; i >= 0; i--) {
			int cellI = 8 - i;

			if (!(cellX[cellI] == -1) && !(cellY[cellI] == -1)) {
				ScreenPainter.drawSprite(screen.arrows, cellX[cellI], cellY[cellI], sheetX, 0, cellWidth, cellHeight, 0);
			}
			sheetX += cellWidth;
		}

		if (screen.colCount == 0 || screen.colCount == 1 || screen.colCount == 2 || screen.colCount == 3) {
			// Maps the current tutorial key to a cell. Keys 1, 5, 8 and 11 light the right cell,
			// 2, 4, 9 and 10 the left, 3 and 6 the bottom, 7 the top, and 0 none. A key outside
			// these cases leaves the previous highlight in place.
			switch (screen.tutorialKeys[screen.keyIndex]) {
			case 0:
				screen.highlightCell = -1;
				break;
			case 1:
			case 5:
			case 8:
			case 11:
				screen.highlightCell = 5;
				break;
			case 2:
			case 4:
			case 9:
			case 10:
				screen.highlightCell = 3;
				break;
			case 3:
			case 6:
				screen.highlightCell = 7;
				break;
			case 7:
				screen.highlightCell = 1;
				break;
			}
			if (GameScreen.fastForward && screen.tutorialKeys[screen.keyIndex] != 0) {
				screen.highlightCell = 4;
			}
		} else if (screen.colCount == 4) {
			// In stage 4 each key also sets a 5-pixel aim step in its direction. Key 8 locks the
			// aim once and starts the aim sprite's second animation, centred on the aim point.
			switch (screen.tutorialKeys[screen.keyIndex]) {
			case -1:
				screen.highlightCell = -1;
				break;
			case 1:
				screen.highlightCell = 1;
				stepY = -5;
				break;
			case 2:
				screen.highlightCell = 3;
				stepX = -5;
				break;
			case 5:
				screen.highlightCell = 5;
				stepX = 5;
				break;
			case 6:
				screen.highlightCell = 7;
				stepY = 5;
				break;
			case 8:
				if (!GameScreen.engine.pitchTarget.locked) {
					GameScreen.engine.pitchTarget.locked = true;
					Rect fr = GameScreen.engine.pitchTarget.aimSprite.getFrameRect(1, 0);
					GameScreen.engine.pitchTarget.aimSprite.start(1, 0, GameScreen.engine.pitchView.origin.x + GameScreen.engine.pitchTarget.aimPoint.x - (fr.width >> 1),
							GameScreen.engine.pitchView.origin.y + GameScreen.engine.pitchTarget.aimPoint.y - (fr.height >> 1));
				}
				screen.highlightCell = 4;
				break;
			}
		} else if (screen.colCount == 5) {
			screen.highlightCell = -1;

			// Stages 5 and 6 run on the counter: at 3000 the meters stop and the centre lights; at
			// 5000 the stage moves on through state 10. Stage 5 also restarts meter 2 for stage 6.
			if (screen.counter >= 3000) {
				screen.meters.setEnabled(false);
				screen.highlightCell = 4;

				if (screen.counter >= 5000) {
					screen.keyIndex = 0;
					screen.colCount = 6;
					screen.meters.start(2, 0, screen.offset.x, screen.offset.y);
					nextMode = 10;
				}
			}
		} else if (screen.colCount == 6) {
			screen.highlightCell = -1;

			if (screen.counter >= 3000) {
				screen.meters.setEnabled(false);
				screen.highlightCell = 4;

				if (screen.counter >= 5000) {
					screen.highlightCell = -1;
					screen.keyIndex = 0;
					screen.colCount = 7;
					nextMode = 10;
				}
			}
		} else if (screen.colCount == 7) {
			// Stage 7 waits until the scroller content's top has moved above the limit, then ends
			// the tutorial in state 1 with the idle timeout reset.
			if (screen.scroller.content.outerRect.y >= screen.scroller.limit) { }
			else {
				nextMode = 1;
				screen.idleTicks = 0;
				GameScreen.animating = false;
			}
		}

		// blink the highlighted cell
		screen.modeTimer += elapsed;

		// The highlight frame is drawn only on the frame where the timer reaches 1024, then the
		// timer restarts, so the cell flashes briefly once per cycle. The < 9 test and the -1
		// checks keep the index and position valid.
		if (screen.highlightCell < 9 && screen.modeTimer >= 1024) {
			screen.modeTimer = 0;
			if (!(screen.highlightCell == -1 || (cellX[screen.highlightCell] == -1) || (cellY[screen.highlightCell] == -1))) {
				ScreenPainter.drawSprite(screen.arrows, cellX[screen.highlightCell], cellY[screen.highlightCell], sheetX, 0, cellWidth, cellHeight, 0);
			}
		}

		if (screen.colCount == 0) {
			GameScreen.engine.striker.table.advance(delta, screen.tutorialKeys[screen.keyIndex]);

			GameScreen.engine.striker.table.render(screen.tutorialKeys[screen.keyIndex]);

			// When the striker's animation for the current key ends, the next target is worked out
			// before the key index moves on: keys 10 and 11 use the striker's own placement, all
			// other keys the camera origin plus the pitch offset.
			if (GameScreen.engine.striker.table.isFinished(screen.tutorialKeys[screen.keyIndex])) {

				Point location;
				if (!((screen.tutorialKeys[screen.keyIndex] == 11) || (screen.tutorialKeys[screen.keyIndex] == 10))) {
					(location = new Point()).copyFrom(CricketGame.cameraOrigin);
					location.add(GameScreen.engine.pitchView.offset);
				} else {
					location = GameScreen.engine.striker.getPlacement();
				}

				screen.keyIndex++;

				// At the end of the sequence the index is held on the last key. colCount is 0 in
				// this branch, so stage 0 always moves on to stage 1 through state 10.
				if (screen.keyIndex >= screen.tutorialKeys.length) {
					screen.keyIndex = screen.tutorialKeys.length - 1;
					if (screen.colCount <= 0) {
						screen.keyIndex = 0;

						screen.counter = 0;
						screen.modeTimer = 0;

						screen.colCount++;
						nextMode = 10;
					}
				}
				// The move uses the key the index now points at, or the last key again when the
				// sequence has just been clamped.
				GameScreen.engine.striker.moveTo(0, location, 2, screen.tutorialKeys[screen.keyIndex], 0);
			}
		} else if (screen.colCount == 1 || screen.colCount == 2 || screen.colCount == 3) {
			GameScreen.engine.striker.table.advance(delta, screen.tutorialKeys[screen.keyIndex]);

			GameScreen.engine.striker.table.render(screen.tutorialKeys[screen.keyIndex]);

			if (GameScreen.engine.striker.table.isFinished(screen.tutorialKeys[screen.keyIndex])) {

				Point location;
				if (!((screen.tutorialKeys[screen.keyIndex] == 11) || (screen.tutorialKeys[screen.keyIndex] == 10))) {
					(location = new Point()).copyFrom(CricketGame.cameraOrigin);
					location.add(GameScreen.engine.pitchView.offset);
				} else {
					location = GameScreen.engine.striker.getPlacement();
				}

				screen.keyIndex++;

				if (screen.keyIndex >= screen.tutorialKeys.length) {
					screen.keyIndex = screen.tutorialKeys.length - 1;
					// Stage 3 ends the tutorial in state 1. Stages 1 and 2 restart their timers
					// and go on to the next stage through state 10.
					if (screen.colCount >= 3) {
						nextMode = 1;
						screen.idleTicks = 0;
						GameScreen.animating = false;
					} else {
						screen.keyIndex = 0;

						screen.counter = 0;
						screen.modeTimer = 0;

						screen.colCount++;
						nextMode = 10;
					}
				}
				GameScreen.engine.striker.moveTo(0, location, 2, screen.tutorialKeys[screen.keyIndex], 0);
			}

			GameScreen.engine.pitchTarget.aimSprite.advance(delta, 1);
			GameScreen.engine.pitchTarget.aimSprite.render(1);

			// Meter 1 cycles until the score reaches settings.offset, wrapping above 4. For
			// example, with offset 3 the third completion hands over to meter 2, which is
			// restarted at its current frame each frame, advances until it reaches
			// settings.frequency, and is then disabled.
			if (GameScreen.score < screen.settings.offset) {
				screen.meters.advance(delta, 1);
				if (screen.meters.isFinished(1)) {
					if (++GameScreen.score > 4) {
						GameScreen.score = 0;
					}
				}
			} else {
				screen.meters.start(2, screen.meters.getFrame(2), screen.offset.x, screen.offset.y);
				if (screen.meters.getFrame(2) < screen.settings.frequency) {
					screen.meters.advance(delta, 2);
				} else {
					screen.meters.setEnabled(false);
				}

				screen.meters.render(2);
				screen.drawSpeed();
			}

			// The prompt text is label 266 plus the key, so key 3 shows label 269, laid out inside
			// promptArea.
			if (screen.tutorialKeys[screen.keyIndex] != 0) {
				GameHost.messageBar.show(0);
				promptShown = true;
				byte[] promptText = GameHost.labelsA[266 + screen.tutorialKeys[screen.keyIndex]].getBytes();
				GameHost.setTextArea(GameHost.textRenderer, promptArea);
				GameHost.setFontAndColor(GameHost.textRenderer, 4, -1);
				GameHost.textRenderer.draw(0, 0, promptText, 34);
			}

		} else if (screen.colCount == 4) {
			// Every 300 counter units the aim point moves by this key's step and the next key is
			// taken. While the aim is unlocked, the aim sprite follows the point, centred on it.
			if (screen.highlightCell < 9) {
				if (screen.counter >= 300) {
					GameScreen.engine.pitchTarget.aimPoint.x += stepX;
					GameScreen.engine.pitchTarget.aimPoint.y += stepY;

					screen.counter = 0;
					screen.keyIndex++;
				}

				if (!GameScreen.engine.pitchTarget.locked) {
					Rect frame = GameScreen.engine.pitchTarget.aimSprite.getFrameRect(0, GameScreen.engine.pitchTarget.aimSprite.getFrame(0));
					GameScreen.engine.pitchTarget.aimSprite.setOffsetXY(0, GameScreen.engine.pitchView.origin.x + GameScreen.engine.pitchTarget.aimPoint.x - (frame.width >> 1), GameScreen.engine.pitchView.origin.y + GameScreen.engine.pitchTarget.aimPoint.y - (frame.height >> 1));
					GameScreen.engine.pitchTarget.aimSprite.advance(delta, 0);
				} else {
					GameScreen.engine.pitchTarget.aimSprite.advance(delta, 1);
				}

				// Running out of keys restarts meter 1 and moves to stage 5 through state 10.
				if (screen.keyIndex >= screen.tutorialKeys.length) {
					screen.keyIndex = 0;
					screen.colCount = 5;
					screen.meters.start(1, 0, screen.offset.x, screen.offset.y);
					nextMode = 10;
				}
			}

			GameScreen.engine.pitchTarget.showFrame();
		} else if (screen.colCount == 5) {
			// Stage 5 loops meter 1 and wraps the score above 4; stage 6 loops meter 2. Both run
			// until the counter deadlines above end them.
			screen.meters.advance(delta, 1);
			if (screen.meters.isFinished(1)) {
				if (++GameScreen.score > 4) {
					GameScreen.score = 0;
				}
				screen.meters.start(1, 0, screen.offset.x, screen.offset.y);
			}
		} else if (screen.colCount == 6) {
			screen.meters.advance(delta, 2);
			screen.meters.render(2);
			screen.drawSpeed();
			if (screen.meters.isFinished(2)) {
				screen.meters.start(2, 0, screen.offset.x, screen.offset.y);
			}
		} else if (screen.colCount == 7) {
			screen.scroller.content.step(elapsed);
			screen.scroller.content.draw(GameHost.screen);
		}

		// The message bar is hidden on every frame that showed no key prompt.
		if (!promptShown) {
			GameHost.messageBar.hide();
			// the stage's text in the panel beside the keypad, where the key prompt goes while one shows
			GameHost.panelRenderer.refresh();
		}

		// The mode change comes last so the whole frame is drawn under the old stage's state.
		if (nextMode != -1) {
			screen.setMode(nextMode);
		}
	}
}
