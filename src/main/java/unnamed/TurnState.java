/*
 * Keeps the score of a cricket match across innings, along with the animation track (board) that
 * shows the outcome of each ball. During a ball, tick runs every frame: it moves the track and
 * decides the outcome. Once moved is set, it settles the ball a single time: runs, extras, wickets
 * and the over end go into the counters, and event bits go into flagBits, including 0x800 for a
 * new innings and 0x1000 for the match end. Each innings total is stored in slotsA or slotsB, and
 * the result bits go into resultMask. advance then rotates the batsmen through resolveSwap, sets
 * up a new innings when 0x800 is set, and clears the per-ball state for the next ball.
 */
package unnamed;

public final class TurnState {

	Sequencer board;
	private Point point;
	private String text;
	private String hint;
	int phase, cycle, delay;
	int slotIndex;

	public int ballsPerOver, overs, ballsInOver, outcome, limit;
	public int total, wickets;
	public int battingTeam, bowlingTeam, previousTotal, offset, outBatsman;

	public int striker, nonStriker, marker;
	/**
	 * flagBits gathers event bits for the ball in progress; advance clears them all.
	 */
	int lastStrikes, sinceReset, flagBits;
	byte resultMask;
	boolean moved, ready, computed, advanced, locked, retreating, escaped,
			cleared;
	boolean inCombo, active, frozen;

	boolean[] inningsDone;
	/**
	 * Innings totals: slotsA receives the total in game mode 1 and slotsB in mode 0. An entry of
	 * -1 marks an innings not yet played.
	 */
	public int[] slotsA, slotsB;

	/**
	 * sumA holds the slotsB total and sumB the slotsA total. The result code compares the two.
	 */
	private int sumA, sumB;
	public int inningsIndex;
	boolean flipped, lastFlipped;
	private boolean inTransition;
	private CricketGame game;
	/** The bowler picked for the over in progress (-1: none yet); dirty: set with a new pick that needs a redraw. */
	public int selected;
	boolean dirty;
	/** The bowler's meter went past frame 13 on this ball (the release point is raised). */
	boolean lofted, aerial;
	/** Menu 30 (the yes/no prompt after a simulation's milestone): key 27 sets lockB with skipSetup, the other answer clears both. */
	boolean lockB;
	/** Set by the pause menu's restart, just before setMode(1). */
	boolean resetRequested;
	/** One-shot: the next delivery set-up skips the innings set-up block (GameScreen clears it); yes in menu 30 sets it. */
	boolean skipSetup;
	/** The ball reached the boundary / took an edge; the simulate loop clears both before each ball. */
	boolean boundary, edged;
	/** The over in progress is the last of a limited innings (set with overs). */
	boolean lastOver;
	/** The ball just recorded took the total past a multiple of 50; milestoneCount: such marks this innings. */
	boolean milestone;
	int milestoneCount;
	/** The shot's end and direction, handed to the card with each simulated ball (the card keeps none; nothing sets them). */
	public int shotX, shotY, shotAngle;
	/** A ball of the match has been recorded / the match is over (0x1000); both cleared with the slots. */
	boolean started, finished;
	/** The innings as refresh() last read it: total, wickets, overs, balls of the over. */
	public int x, y, width, height;
	/** The AI's delivery picker (CricketGame.aiController). */
	public DeliveryPicker input;
	/** A sprite (CricketGame.tracks index, -1 none) to move at x, y on track frame when the turn is complete. */
	public int transitSprite = -1, transitX, transitY, transitFrame;

	/** Reads total, wickets, overs and balls of the over into x, y, width, height. */
	public final void refresh() {
		x = total;
		y = wickets;
		width = overs;
		height = ballsInOver;
	}

	/** No sprite to move any more. */
	public final void resetTransit() {
		transitSprite = -1;
	}

	/**
	 * advance runs once with all flags clear, which sets striker 0, nonStriker 1 and starts the
	 * board track. reset then clears the counters, so both batting and bowling team start at -1.
	 */
	public TurnState(final CricketGame parent) {
		game = parent;
		board = new Sequencer();

		initSlots();

		point = new Point();
		advance();
		reset();
		battingTeam = kind_none;
		bowlingTeam = kind_none;
		ballsPerOver = 6;
	}

	/**
	 * In the mode where GameHost.stage is 0 and gameMode is 1 there are four innings slots (two
	 * per side); in every other mode there are two. Every innings flag is cleared and every total
	 * is set to -1.
	 */
	public final void initSlots() {
		// the slots of slotsA / slotsB
		if (GameHost.gameMode != 0) {
			if (GameHost.stage == 0 && GameHost.gameMode == 1) {
				Constants.slotCount = 4;
			} else {
				Constants.slotCount = 2;
			}
		} else {
			Constants.slotCount = 2;
		}
        if (inningsDone != null) {
            inningsDone = null;
            slotsA = null;
            slotsB = null;
        }
		inningsDone = new boolean[Constants.slotCount];
		slotsA = new int[Constants.slotCount >> 1];
		slotsB = new int[Constants.slotCount >> 1];

		inningsIndex = 0;
		for (int i = 0; i < Constants.slotCount; i++) {
			inningsDone[i] = false;
		}
		for (int i = 0; i < (Constants.slotCount >> 1); i++) {
			slotsA[i] = -1;
			slotsB[i] = -1;
		}
		flipped = false;
		lastFlipped = false;
		inTransition = false;
		started = false;
		finished = false;
	}

	/** Same as updatePosition, at the current shot side. */
	public final void resetPosition() { updatePosition(game.shotSide); }

	/**
	 * Adds up the recorded totals and skips the unfilled -1 entries. For example, {120, -1} gives
	 * 120.
	 */
	public static int sumSlots(final int[] slots) {
		int sum = 0;
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != -1) {
				sum += slots[i];
			}
		}
		return sum;

	}

	/**
	 * Returns 0 both for an index past the end and for an unfilled entry.
	 */
	private static int slotValue(final int[] slots, final int index) {
		int sum = 0;
		if (index < slots.length) {
			if (slots[index] != -1) {
				sum += slots[index];
			}
		}
		return sum;
	}

	/**
	 * Stores the current total in the first unfilled slot of the side chosen by game.mode. When
	 * that side has no free slot, the total is dropped.
	 */
	public final void fillSlot() {
		int i = 0;
		if (game.mode == 1) {
			for (i = 0; i < slotsA.length; i++) {
				if (slotsA[i] == -1) {
					slotsA[i] = total;
					return;
				}
			}
		} else if (game.mode == 0) {
			for (i = 0; i < slotsB.length; i++) {
				if (slotsB[i] == -1) {
					slotsB[i] = total;
					return;
				}
			}
		}
	}

	/**
	 * Clears the per-innings counters and flags. battingTeam, bowlingTeam, the innings slots and
	 * ballsPerOver are not touched here.
	 */
	public final void reset() {
		if (text != null) {
			text = null;
		}
		if (hint != null) {
			hint = null;
		}
		text = "";
		hint = "";
		flagBits = 0;
		resultMask = 0x00;

		outcome = 0;
		overs = 0;
		lastOver = false;
		limit = 0;
		ballsInOver = 0;
		total = 0;
		wickets = 0;
		previousTotal = 0;
		lastStrikes = 0;
		sinceReset = 0;
		outBatsman = -1;
		striker = -1;
		nonStriker = -1;
		marker = -1;
		phase = 0;
		escaped = false;
		cleared = false;
		inCombo = false;
		moved = false;
		advanced = false;
		locked = false;
		retreating = false;
		active = false;
		computed = false;
		frozen = false;
		inTransition = false;
		selected = -1;
		milestone = false;
		milestoneCount = 0;
	}

	public final void setMode(int mode) {
		// Set Slot Animation Mode
		if ((locked || inCombo) && mode == 3
				&& (!hasFlag(0x08) || !hasFlag(0x10))) {
			return;
		}
		slotIndex = mode;
		// Mode 5 is swapped for mode 1 when the shot side is 0.
		if (game.shotSide == 0
				&& slotIndex == 5) {
			slotIndex = 1;
		}
		board.start(slotIndex, 0, game.pitchView.origin.x + point.x,
				game.pitchView.origin.y + point.y);
	}

	/**
	 * Does nothing to the state while frozen, but still repositions the track. The swap is
	 * resolved before flagBits is cleared, because resolveSwap reads this ball's flags.
	 */
	public final void advance() {
		if (!frozen) {
			resolveSwap();
			if (this.battingTeam == GameHost.playerTeam) {
				game.setMode(1);
			}
			else {
				game.setMode(0);
			}
			// A new innings: the running total moves into previousTotal, the batsmen reset to 0
			// and 1, and the over limit is reloaded.
			if ((flagBits & 0x800) == 0x800) {
				int saved = total;
				reset();
				previousTotal = saved;
				striker = 0;
				nonStriker = 1;
				marker = 0;
				limit = GameHost.overLimit;
				lastOver = limit == 1;
				// The switch reads inningsIndex before it is increased below. Not flipped: innings
				// 0 and 2 have teamB batting. Flipped: innings 0 and 1 have teamB batting and
				// innings 2 has teamA.
				if (!flipped) {
					switch (inningsIndex) {
					case 0:
					case 2:
						this.battingTeam = GameHost.teamB;
						this.bowlingTeam = GameHost.teamA;
						break;
					case 1:
						this.battingTeam = GameHost.teamA;
						this.bowlingTeam = GameHost.teamB;
						break;
					}
				} else {
					switch (inningsIndex) {
					case 0:
					case 1:
						battingTeam = GameHost.teamB;
						bowlingTeam = GameHost.teamA;
						break;
					case 2:
						battingTeam = GameHost.teamA;
						bowlingTeam = GameHost.teamB;
						break;
					}
				}
				if (battingTeam == GameHost.playerTeam) {
					game.setMode(1);
				}
				else {
					game.setMode(0);
				}
				// The index stops at the last slot, so a four-slot match never goes past index 3.
				if (inningsIndex < Constants.slotCount - 1) {
					inningsDone[inningsIndex++] = true;
				}

				advanced = true;
			} else if ((flagBits & 0x1000) == 0x1000) {
				sinceReset = 0;
			}

			if ((flagBits & 0x40000) == 0x40000) {
				GameHost.oversLeft = GameHost.overLimit;
			}

			// The over ended, so the ball counters restart.
			if ((flagBits & 0x400) == 0x400) {
				ballsInOver = 0;
				lastStrikes = 0;
				sinceReset = 0;
			}
			if (text != null) {
				text = null;
			}
			text = "";
			flagBits = 0;
			// Outside stage 0, the 0x8000 bit is carried into the next ball while a combo
			// continues, or when an escape starts one.
			if (GameHost.stage != 0) {
				if (inCombo) {
					if (locked || retreating) {
						locked = false;
						retreating = false;
						escaped = false;
						inCombo = true;
						flagBits |= 0x8000;
					} else {
						inCombo = false;
					}
				} else if (escaped) {
					escaped = false;
					inCombo = true;
					flagBits |= 0x8000;

				}
			}
			cleared = false;
			ready = false;
			active = false;
			computed = false;
			locked = false;
			retreating = false;
			outcome = 0;
			phase = 0;
			moved = false;
			slotIndex = 0;
			outBatsman = -1;
			milestone = false;
		}
		updatePosition(game.shotSide);
	}

	/** The bowler of the over in progress, on the innings card (the one picked for the over, or the first). */
	public final int currentBowler() {
		return CricketGame.selection.currentBowler;
	}

	/**
	 * In mode 1, the side is behind when its runs are under 70% of the slotsB total: with 200
	 * there, the threshold is 200 - 60 = 140. In mode 0 the mark is 50% of the slotsA total.
	 */
	private boolean isBehind() {
		boolean result = false;
		if (game.mode == 1) {
			int threshold = sumSlots(slotsB) - ((sumSlots(slotsB) * 30) / 100);
			if (battingSideRuns() < threshold) {
				result = true;
			}
		} else if (game.mode == 0) {
			int threshold = sumSlots(slotsA) - ((sumSlots(slotsA) * 50) / 100);
			if (battingSideRuns() < threshold) {
				result = true;
			}
		}
		return result;
	}

	public final int getOvers() {
		return overs;
	}

	public final int getScore() {
		return total;
	}

	/**
	 * A side of -1, or a board that is not ready, leaves the position as it is. On side 1 the
	 * figure sits a sixteenth of the frame width inside the batter rect's left edge; otherwise it
	 * sits the same distance inside the right edge. For example, a frame 32 wide gives an inset of
	 * 2.
	 */
	public final void updatePosition(final int side) {
		if (board.isReady() && side != -1) {
			slotIndex = 0;
			Rect rect = board.getFrameRect(slotIndex, 0);
			if (side == 1) {
				point.x = game.scoreHud.batterPos.x + (rect.width >> 4);
			} else {
				point.x = game.scoreHud.batterPos.x + game.scoreHud.batterRect.width - rect.width
						- (rect.width >> 4);
			}
			point.y = game.scoreHud.batterPos.y + (game.scoreHud.batterRect.height >> 2);
			board.start(slotIndex, 0, game.pitchView.origin.x + point.x,
					game.pitchView.origin.y + point.y);
		}
	}

	public static int countFilled(final int[] slots) {
		int count = 0;
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != -1) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The side chosen by game.mode: mode 1 reads slotsA and mode 0 reads slotsB. Any other mode
	 * gives 0.
	 */
	public final int battingSideRuns() {
		int sum = 0;
		if (game.mode == 1) {
			sum = sumSlots(slotsA);
		} else if (game.mode == 0) {
			sum = sumSlots(slotsB);
		}
		return sum;
	}

	public final int runsFor(final int index) {
		int value = 0;
		if (game.mode == 1) {
			value = slotValue(slotsA, index);
		} else if (game.mode == 0) {
			value = slotValue(slotsB, index);
		}
		return value;
	}

	public final int bowlingSideRuns() {
		int sum = 0;
		if (game.mode == 1) {
			sum = sumSlots(slotsB);
		} else if (game.mode == 0) {
			sum = sumSlots(slotsA);
		}
		return sum;
	}

	public final void setBattingTeam(final int team) {
		battingTeam = team;
	}

	public final void setBowlingTeam(final int team) {
		bowlingTeam = team;
	}

	public final int getWickets() {
		return wickets;
	}

	public final void markHit(final int run) {
		moved = true;
		outcome = run;
	}

	public final int getBallsInOver() {
		return ballsInOver;
	}

	public final int getOutBatsman() {
		return outBatsman;
	}

	/**
	 * While locked, the bits 0x02, 0x04, 0x20, 0x80 and 0x4000 are refused. While inCombo, the
	 * same bits except 0x80 are refused.
	 */
	public final void addFlags(final int flag) {
		if (locked) {
			switch (flag) {
			case 0x02:
			case 0x04:
			case 0x20:
			case 0x80:
			case 0x4000:
				return;
			}
		} else if (inCombo) {
			switch (flag) {
			case 0x02:
			case 0x04:
			case 0x20:
			case 0x4000:
				return;
			}
		}
		flagBits |= flag;
	}

	/**
	 * Clears the bits only when all of them are set, so the XOR never turns a bit on.
	 */
	private void clearFlags(final int flag) {
		if ((flagBits & flag) == flag) {
			flagBits ^= flag;
		}
	}

	public final boolean hasFlag(final int flag) {
		if ((flagBits & flag) == flag) {
			return true;
		}
		return false;
	}

	/** The over is complete (0x400): the end-of-over figures come next. */
	public final boolean isFinished() { return hasFlag(0x400); }

	public final boolean hasMask(final short mask) {
		if ((resultMask & mask) == mask) {
			return true;
		}
		return false;
	}

	/**
	 * Runs every frame: it advances the board track and shifts it by the pitch view's scroll
	 * delta.
	 */
	public final void tick(final long delta) {
		board.advance(delta, slotIndex);
		Point offset = board.getOffset(slotIndex);
		offset.add(game.pitchView.delta);
		board.setOffset(slotIndex, offset);
		// Once locked and active, 0x40 is added a single time, and mode 2 or mode 1 is played
		// depending on cleared.
		if (locked && active) {
			if ((flagBits & 0x40) != 0x40) {
				if (cleared == true) {
					addFlags(0x40);
					setMode(2);
				} else {
					addFlags(0x40);
					setMode(1);
				}
			}
		} else if (!locked && !moved && active && !game.isBallHit()
				&& game.passedRope) {
			// An unhit ball that passed the rope locks the turn once both the phase and the ball
			// time reach delay.
			if (phase >= delay && game.ballTime >= delay) {
				locked = true;
				game.innings.locked = true;
				addFlags(0x40);
				setMode(2);
			} else if (!retreating && !CricketGame.catchMade) {
				Rect rect = game.striker.table.getFrameRect(
						game.striker.getPosition(),
						game.striker.table.getFrame(game.striker.getPosition()));
				Point point = game.striker.getPlacement();
				Rect line = CricketGame.runPhase(CricketGame.midLine);
				if (game.striker.getPhase() == 0) {
					if ((line.x > CricketGame.topLine.second.x && line.x > point.x
							+ rect.width)
							|| (line.x + line.width < CricketGame.topLine.start.x)) {
						flagBits |= 0x80;
						moved = true;
						setMode(4);
						retreating = true;
					}
				} else {
					if ((line.x > CricketGame.topLine.second.x)
							|| (line.x + line.width < CricketGame.topLine.start.x && line.x
									+ line.width < point.x)) {
						flagBits |= 0x80;
						moved = true;
						setMode(4);
						retreating = true;
					}
				}
			}
		}

		// Settles the ball once. ready blocks a second pass until advance clears it.
		if (moved && !ready) {
			moved = false;
			lastStrikes = ballsInOver;
			// A ball carrying 0x40 or 0x80 isn't counted in the over and adds one run to outcome
			// instead. While locked, it also drops the wicket-type bits.
			if ((flagBits & 0x40) != 0x40
					&& (flagBits & 0x80) != 0x80) {
				ballsInOver += 1;
			} else {
				outcome += 1;
				if (locked) {
					clearFlags(0x8000);
					clearFlags(0x80);
					clearFlags(0x02);
					clearFlags(0x04);
					clearFlags(0x20);
				}
			}
			if ((flagBits & 0x8000) == 0x8000) {
				clearFlags(0x02);
				clearFlags(0x04);
				clearFlags(0x20);
			}
			total += outcome;
			sinceReset += outcome;
			// A milestone is set when the total crosses a multiple of 50: 48 plus 4 gives 52, and
			// 48/50 = 0 is less than 52/50 = 1.
			milestone = (total - outcome) / 50 < total / 50;
			if (milestone)
				milestoneCount++;

			// Any of these bits costs a wicket. For 0x08, the odd or even runs pick who is out:
			// outcome 3 with 0x40 leaves run 2, so the nonStriker is out.
			if ((flagBits & 0x02) == 0x02
					|| (flagBits & 0x08) == 0x08
					|| (flagBits & 0x04) == 0x04
					|| (flagBits & 0x20) == 0x20
					|| (flagBits & 0x10) == 0x10) {
				outBatsman = striker;

				if ((flagBits & 0x08) == 0x08) {
					int run = outcome;
					if ((flagBits & 0x40) == 0x40) {
						run -= 1;
					}
					if (run % 2 == 1) {
						outBatsman = striker;
					} else {
						outBatsman = nonStriker;
					}
				}
				wickets += 1;
				// At ten wickets the innings ends. If this innings isn't done and isn't the last
				// slot, 0x800 starts the next one; otherwise 0x1000 ends the match.
				if (wickets >= 10) {
					if (!inningsDone[inningsIndex] && inningsIndex < (Constants.slotCount - 1)) {
						flagBits |= 0x800;
						fillSlot();
					} else {
						flagBits |= 0x1000;
						inningsDone[inningsIndex] = true;
					}
					inTransition = true;
				}
			}
			// The over end. lastOver becomes true once the overs reach limit - 1, so with limit 20
			// it is set after the 19th over.
			if (ballsInOver >= ballsPerOver) {
				ballsInOver = 0;
				overs += 1;
				lastOver = limit > 0 && overs == limit - 1;
				// In stage 0 with gameMode 1, overs are counted against a shared budget instead of
				// the innings limit.
				if (GameHost.stage == 0 && GameHost.gameMode == 1) {
					GameHost.oversLeft -= 1;
					GameHost.oversPlayed += 1;
				}
				flagBits |= 0x400;
				game.shuffleShots();
				// No runs in the whole over sets 0x2000.
				if (sinceReset == 0) {
					flagBits |= 0x2000;
				}
				sinceReset = 0;
				if (GameHost.stage == 0 && GameHost.gameMode == 1) {
					if (GameHost.oversLeft == 0) {
						flagBits |= 0x40000;
						GameScreen.autoScroll = false;
					}
					if (GameHost.oversPlayed >= GameHost.challengeTarget) {
						flagBits |= 0x1000;
						inningsDone[inningsIndex] = true;
					} 
				} else {
					if (overs >= limit) {
						if (!inningsDone[inningsIndex] && inningsIndex < (Constants.slotCount - 1)) {
							flagBits |= 0x800;
							fillSlot();
						} else {
							flagBits |= 0x1000;
							inningsDone[inningsIndex] = true;
						}
					}
				}
			}
			
			// The match has ended, so the total is stored and the running total reset.
			if ((flagBits & 0x1000) == 0x1000) {
				fillSlot();
				total = 0;
			}
			// The flipped four-innings case: at the end of the third innings the match is over if
			// the side in game.mode is already behind.
			if (flipped && inningsIndex == 2
					&& (flagBits & 0x800) == 0x800) {
				sumA = sumSlots(slotsB);
				sumB = sumSlots(slotsA);
				lastFlipped = false;
				if (game.mode == 1) {
					if (sumB < sumA) {
						flagBits |= 0x1000;
						inningsDone[inningsIndex] = true;
					}
				} else if (game.mode == 0) {
					if (sumA < sumB) {
						flagBits |= 0x1000;
						inningsDone[inningsIndex] = true;
					}
				}
				if (inningsDone[inningsIndex]) {
					fillSlot();
					total = 0;
				}
			} else if (inningsIndex > 0
					&& inningsIndex == (Constants.slotCount - 1)
					&& inningsDone[inningsIndex - 1]
					&& (flagBits & 0x800) != 0x800
					&& (flagBits & 0x1000) != 0x1000) {
				// In the last innings, the running total counts toward the chase. In mode 1, a
				// slotsA sum plus total of 151 against a slotsB sum of 150 ends the match at once.
				sumA = sumSlots(slotsB);
				sumB = sumSlots(slotsA);
				if (game.mode == 1) {
					sumB += total;
					if (sumB > sumA) {
						flagBits |= 0x1000;
						inningsDone[inningsIndex] = true;
					}
				} else if (game.mode == 0) {
					sumA += total;
					if (sumA > sumB) {
						flagBits |= 0x1000;
						inningsDone[inningsIndex] = true;
					}
				}
				if (inningsDone[inningsIndex]) {
					fillSlot();
					total = 0;
				}
			} else if (inningsIndex > 1
					&& (flagBits & 0x800) == 0x800
					&& (flagBits & 0x1000) != 0x1000) {
				// An innings changing after the second stops the match when the side in game.mode
				// is behind.
				sumA = sumSlots(slotsB);
				sumB = sumSlots(slotsA);
				if (game.mode == 1) {
					if (sumB < sumA) {
						flagBits |= 0x1000;
						inningsDone[inningsIndex] = true;
					}
				} else if (game.mode == 0) {
					if (sumA < sumB) {
						flagBits |= 0x1000;
						inningsDone[inningsIndex] = true;
					}
				}
				if (inningsDone[inningsIndex]) {
					fillSlot();
				}
			}
			// In the challenge mode the flipped batting order is decided when the second innings
			// starts, from isBehind. A partly bowled over at an innings change still uses one over
			// of the budget.
			if (GameHost.stage == 0 && GameHost.gameMode == 1) {
				if ((flagBits & 0x800) == 0x800
						&& (inningsIndex > 0 && inningsIndex < 2)) {
					flipped = isBehind();
					lastFlipped = flipped;
				}
				if ((flagBits & 0x800) == 0x800) {
					if (ballsInOver > 0) {
						GameHost.oversLeft -= 1;
						GameHost.oversPlayed += 1;
					}
				}
			}

			started = true;
			if ((flagBits & 0x1000) == 0x1000)
				finished = true;
			// The results are 1 when sumA equals sumB, 4 when sumA (slotsB) is below sumB
			// (slotsA), and 2 when it is above. In the challenge mode the overs budget running out
			// before the third innings gives 1, and inTransition chooses between 1 and the lead
			// result for one of the two sides.
			if ((flagBits & 0x1000) == 0x1000) {
				sumA = sumSlots(slotsB);
				sumB = sumSlots(slotsA);
				if (GameHost.stage == 0 && GameHost.gameMode == 1) {
					if (inningsIndex < 2 && GameHost.oversPlayed >= GameHost.challengeTarget) {
						resultMask |= 1;
					} else if (sumA == sumB) {
						resultMask |= 1;
					}  else if (sumA < sumB) {
						if (game.mode == 1) {
							resultMask |= 4;
						} else {
							if (!inTransition) {
								resultMask |= 1;
							} else {
								resultMask |= 4;
							}
						}
					} else if (sumA > sumB) {
						if (game.mode == 1) {
							if (!inTransition) {
								resultMask |= 1;
							} else {
								resultMask |= 2;
							}
						} else {
							resultMask |= 2;
						}
					}
				} else {
					if (sumA == sumB) {
						resultMask |= 1;

					} else if (sumA < sumB) {
						resultMask |= 4;

					} else if (sumA > sumB) {
						resultMask |= 2;

					}
				}
			}
			ready = true;
		}

	}

	/**
	 * Runs once per ball, since computed stays set until advance. An odd run count swaps the
	 * batsmen unless 0x08 is set, and the over end swaps them again: a single off the last ball of
	 * an over leaves the striker unchanged.
	 */
	public final void resolveSwap() {
		// called once
		// determine what swap mode follow next ball or next over
		if (!computed) {
			computed = true;
			// The very first ball and a new innings both start with batsman 0 on strike.
			if ((overs == 0 && ballsInOver == 0 && total == 0)
					|| (flagBits & 0x800) == 0x800) {
				striker = 0;
				nonStriker = 1;
				marker = 0;
				return;
			}
			// A 0x40 or 0x80 ball has one run added to outcome, so that run is taken off before
			// testing whether the runs are odd.
			int runs = outcome;
			if ((flagBits & 0x40) == 0x40
					|| (flagBits & 0x80) == 0x80) {
				runs -= 1;
			}

			if ((flagBits & 0x08) != 0x08) {
				if (runs % 2 == 1) {
					int temp = striker;
					striker = nonStriker;
					nonStriker = temp;
				}
			}

			if ((flagBits & 0x400) == 0x400) {
				int val = striker;
				striker = nonStriker;
				nonStriker = val;
			}
		}
	}

	public final boolean hasWicket() {
		if (outBatsman != -1) {
			return true;
		}
		return false;
	}

	public final boolean isDone() {
		return board.isFinished(slotIndex);
	}

	public final boolean isReady() {
		return ready;
	}

	public final boolean isActive() {
		return active;
	}

	/**
	 * Returns the label for a single set flag, indexed by the flag's bit position plus 142: for
	 * example, 0x400 is bit 10 and gives label 152. Returns null when the flag is not set.
	 */
	public final byte[] getMessage(int flag) {
		if ((flagBits & flag) == flag) {
			int index = 0;
			while (flag > 1) {
				index += 1;
				flag = flag >> 1;
			}
			return GameHost.labelsA[index + 142]
					.getBytes();
		}
		return null;
	}

	private static final int kind_none = -1;
}
