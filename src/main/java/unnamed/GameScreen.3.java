package unnamed;

public final class GameScreen extends BaseScreen {

	boolean active;

	public static boolean actionRequested;
	public static boolean isPaused;

    private byte mode;

	boolean busy;

	boolean alt;

	/** Set by updateStatus: 2 for a score line, 7 otherwise. */
	short headerMode = -1;
	short lastTouchY = -1;

	/** Holds the batting and bowling scorecards. */
	static Bounds match;

	public static CricketGame game2;

	SizedImage backdrop;

	private SizedImage pageImage;
	SizedImage adImage;

    boolean flag = false;

    SizedImage pivot;

	int[] rowIndices;
	int lastRow;

	/** Text of the status message; null when there is none. */
    private byte[] buffer;
	/** Box the status message is drawn in. */
	private Rect statusBox;

	long startTime;

	Sequencer cellA;

    int frameCount;

	private Point markerPoint;
	Point marker;

	Sequencer board2;

	int inningsIndex;

    boolean hasExtra;

	boolean finished;

	//! Indicates the top of the first visible row.
	private int rowsTop;

	//! Indicates the y coordinate of the column headers.
	private int footerTop;

	//! Indicates the x coordinate of the player names.
	private int leftX;

	//! Indicates the number of rows shown at once.
	private int rowCount;

	/** Indicates the current first visible row in the scorecard. */
	private int countA;
	private int countB;

	//! Indicates the x coordinate of the scrolling status text.
    private int statusX;

	/** Left end of the lines drawn under and over the status box. */
	private int statusMinX;

	private static boolean retryPending = false;


	/**
	 * Draws the batsmen scorecard.
	 */
	public final void drawBatsmen() 
	{
        //-------------------------------[ setup world ]-------------------------------

        String side = CricketGame2.labelsA[31];

        // titles
        drawSummaryBox(game2.playerControl.side, side);

        // x positions
		int x = 2 + (CricketGame2.screenWidth - ListMenu.scrollBarImage.width >> 2);
		int w = ListMenu.scrollBarImage.width;
		int col_a;
		int col_b;

        //-------------------------------[ draw items ]-------------------------------

		// set text properties
		CricketGame2.drawText(CricketGame2.textRenderer, ListMenu.theme, -1);
        col_b = CricketGame2.textRenderer.measureWidth("(444)".getBytes(), ListMenu.theme) - 6;
        col_a = CricketGame2.screenWidth - col_b - 12;
        int col_d = CricketGame2.screenWidth - col_a + 2;
		int col_c = (CricketGame2.screenWidth >> 1) - (CricketGame2.textRenderer.measureWidth("NOT OUT   444 (444)".getBytes(), ListMenu.theme) >> 3);

        // draw batting list
		for (int i = countA; i < countA + rowCount; ++i) {
            // set text y
            int y = rowsTop + (i - countA) * 21;
            int y2 = y + 2 + (19 - CricketGame2.textRenderer.getCharWidth(ListMenu.theme) >> 1) - 1;
            // look up the name bytes
            byte[] name = CricketGame2.controller.banks[CricketGame2.getRunValue(2, game2.mode)].sets[match.scorecard.batters[i].nameIndex].data;
            byte[] balls = new StringBuffer("[").append(match.scorecard.batters[i].balls).append("]").toString().getBytes();
            byte[] runs = new StringBuffer(String.valueOf(match.scorecard.batters[i].runs)).toString().getBytes();
            byte[] out = CricketGame2.labelsA[match.scorecard.batters[i].status].getBytes();
            byte[] notOut = CricketGame2.labelsA[142].getBytes();
            // draw bat row
            Rect r;
            (r = new Rect()).setBounds(x, y, w, 19);
            if (i == match.scorecard.strikerIndex || i == match.scorecard.nonStrikerIndex) {
                if (match.scorecard.batters[i].status == 142) {
                    CricketGame2.screen.fillRect(r, -5210879, true);
                }
				else {
                    CricketGame2.screen.fillRect(r, -14152703, true);
                }
            }
			else {
                CricketGame2.screen.fillRect(r, -14152703, true);
			}
			String tmp = CricketGame2.bytesToString(name);
            if ((leftX + CricketGame2.textRenderer.measureWidth(name, ListMenu.theme) - col_c + (col_b >> 1)) > 0) {
                if (i == match.scorecard.strikerIndex) {
                    tmp = truncateText(tmp, col_c - (col_b >> 1), true);
                }
				else {
                    tmp = truncateText(tmp, col_c - (col_b >> 1), false);
				}
            }
            //-----
            if (i == match.scorecard.strikerIndex && match.scorecard.batters[i].status == 142) {
                tmp = new StringBuffer(tmp).append("*").toString();
            }
			CricketGame2.setTextColor(CricketGame2.textRenderer, -1);
			CricketGame2.textRenderer.draw(leftX, y2, tmp.getBytes(), 8);
            if (match.scorecard.batters[i].status != 142 || i == match.scorecard.strikerIndex || i == match.scorecard.nonStrikerIndex) {
                CricketGame2.setTextColor(CricketGame2.textRenderer, -618212);
                CricketGame2.textRenderer.draw(col_a, y2, balls, 8);
                CricketGame2.textRenderer.draw(-col_d, y2, runs, 16);
                if (match.scorecard.batters[i].status != 142) {
                    CricketGame2.setTextColor(CricketGame2.textRenderer, -1);
                    CricketGame2.textRenderer.draw(col_c, y2, out, 8);
                }
				else {
                    CricketGame2.setTextColor(CricketGame2.textRenderer, -1);
                    CricketGame2.textRenderer.draw(col_c, y2, notOut, 8);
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
		String str = "";
		int offset = 2;
		if (isStriker) {
			offset++;
		}
		for (int i = 0; i < text.length(); ++i) {
			if (i > 0) {
				str = text.substring(0, i);
				int width = CricketGame2.textRenderer.measureWidth(str.getBytes(), ListMenu.theme);
				if ((leftX + width) >= maxWidth - 1) {
					str = str.substring(0, Math.max(0, i - offset));
					break;
				}
			}
		}

	    return str;
	}


	/**
	 * Draws the boundary scorecard.
	 */
	public final void drawBoundaries() 
	{
        //-------------------------------[ setup world ]-------------------------------

        String side = CricketGame2.labelsA[32];

        // titles
        drawSummaryBox(game2.playerControl.side, side);

        // x positions
        int x = 2 + (CricketGame2.screenWidth - ListMenu.scrollBarImage.width >> 2);
        int w = ListMenu.scrollBarImage.width;
        int col_a;
        int col_b;

        //-------------------------------[ draw items ]-------------------------------

        // set text properties
        CricketGame2.drawText(CricketGame2.textRenderer, ListMenu.theme, -1);
        col_a = CricketGame2.textRenderer.measureWidth("(444)".getBytes(), ListMenu.theme);
        int col_w = CricketGame2.textRenderer.measureWidth("(4's)".getBytes(), ListMenu.theme);
        col_b = col_w + 15 + 2;
        int col_c = col_b + col_w + 2;
        int col_d = col_c + col_a + 2;
        int y2 = footerTop + 2;
        CricketGame2.textRenderer.draw(-col_c, y2, "B'S".getBytes(), 16);
        CricketGame2.textRenderer.draw(-col_d, y2, "R'S".getBytes(), 16);
        CricketGame2.textRenderer.draw(-col_b, y2, "4'S".getBytes(), 16);
        CricketGame2.textRenderer.draw(-15, y2, "6'S".getBytes(), 16);

        // draw batting list
		for (int i = countA; i < countA + rowCount; ++i) {
            // set text y
            int y = rowsTop + (i - countA) * 21;
            y2 = y + 2 + (19 - CricketGame2.textRenderer.getCharWidth(ListMenu.theme) >> 1) - 1;
            // look up the name bytes and the figures
            byte[] name = CricketGame2.controller.banks[CricketGame2.getRunValue(2, game2.mode)].sets[match.scorecard.batters[i].nameIndex].data;
            byte[] balls = new StringBuffer(String.valueOf(match.scorecard.batters[i].balls)).toString().getBytes();
            byte[] runs = new StringBuffer(String.valueOf(match.scorecard.batters[i].runs)).toString().getBytes();
            byte[] fours = new StringBuffer(String.valueOf(match.scorecard.batters[i].fours)).toString().getBytes();
            byte[] sixes = new StringBuffer(String.valueOf(match.scorecard.batters[i].sixes)).toString().getBytes();
            // draw bat row
            Rect r;
            (r = new Rect()).setBounds(x, y, w, 19);
            if (i == match.scorecard.strikerIndex || i == match.scorecard.nonStrikerIndex) {
                if (match.scorecard.batters[i].status == 142) {
                    CricketGame2.screen.fillRect(r, -5210879, true);
                }
                else {
                    CricketGame2.screen.fillRect(r, -14152703, true);
                }
            }
			else {
                CricketGame2.screen.fillRect(r, -14152703, true);
			}
			String tmp = CricketGame2.bytesToString(name);
            //-----
            if (i == match.scorecard.strikerIndex && match.scorecard.batters[i].status == 142) {
                tmp = new StringBuffer(tmp).append("*").toString();
            }
            CricketGame2.textRenderer.draw(leftX, y2, tmp.getBytes(), 8);
            if (match.scorecard.batters[i].status != 142 || i == match.scorecard.strikerIndex || i == match.scorecard.nonStrikerIndex) {
                CricketGame2.textRenderer.draw(-col_c, y2, balls, 16);
                CricketGame2.textRenderer.draw(-col_d, y2, runs, 16);
                CricketGame2.textRenderer.draw(-col_b, y2, fours, 16);
                CricketGame2.textRenderer.draw(-15, y2, sixes, 16);
            }
		}
	}


	/**
	 * Draws the bowlers scorecard.
	 */
	public final void drawBowlers()
	{
        //-------------------------------[ setup world ]-------------------------------

        String side = CricketGame2.labelsA[33];

        // titles
        drawSummaryBox(game2.playerControl.otherSide, side);

        // x positions
		int x = 2 + (CricketGame2.screenWidth - ListMenu.scrollBarImage.width >> 2);
		int w = ListMenu.scrollBarImage.width;
		int col_a;
		int col_b;
		int col_c;

        //-------------------------------[ draw items ]-------------------------------

        // set text properties
        CricketGame2.drawText(CricketGame2.textRenderer, ListMenu.theme, -1);
        int y2 = footerTop + 2;
        col_a = CricketGame2.textRenderer.measureWidth("(444)".getBytes(), ListMenu.theme);
        col_b = 2 + (CricketGame2.textRenderer.measureWidth("(44)".getBytes(), ListMenu.theme)) + 20;
        col_c = col_b + col_a + 2;
        CricketGame2.textRenderer.draw(-col_c, y2, "O".getBytes(), 16);
        CricketGame2.textRenderer.draw(-col_b, y2, "R".getBytes(), 16);
        CricketGame2.textRenderer.draw(-20, y2, "W".getBytes(), 16);

		// pre-process list: bowlers who have bowled (and the current one) come first
		int[] bowl_list = new int[rowCount];
		int f = 0;
		for (int i = countA; i < countA + rowCount; ++i) {
			// check if bowler bowled at least one ball
			if ((match.scorecard.bowlers[i].balls + match.scorecard.bowlers[i].fours + match.scorecard.bowlers[i].sixes) > 0) {
				bowl_list[f++] = i;
			}
			else if (i == CricketGame.match.focusIndex) {
				bowl_list[f++] = i;
			}
		}

		for (int i = countA; i < countA + rowCount; ++i) {
			if ((match.scorecard.bowlers[i].balls + match.scorecard.bowlers[i].fours + match.scorecard.bowlers[i].sixes) <= 0 && i != CricketGame.match.focusIndex) {
				bowl_list[f++] = i;
			}
		}

		int[] temp = bowl_list;

        // draw bowling list
		for (int i = countA; i < countA + rowCount; ++i) {
			int index = temp[i - countA];
            // set text y
            int y = rowsTop + (i - countA) * 21;
            y2 = y + 2 + (19 - CricketGame2.textRenderer.getCharWidth(ListMenu.theme) >> 1) - 1;
            // overs as "overs.balls"
			int balls = match.scorecard.bowlers[index].balls % game2.playerControl.ballsPerOver;
			int overs = match.scorecard.bowlers[index].balls / game2.playerControl.ballsPerOver;
			String anno = "";
			if (balls > 0) {
				anno = "" + overs + "." + balls;
			}
			else {
				anno = "" + overs;
			}
			int selectedBowler = 0;
			if (index == CricketGame.match.focusIndex) {
				selectedBowler = 1;
			}
			if (game2.playerControl.hasFlag(2048)) {
				selectedBowler = 0;
			}
			if (game2.playerControl.hasFlag(4096)) {
				selectedBowler = 0;
			}
            byte[] name = CricketGame2.controller.banks[CricketGame2.getRunValue(1, game2.mode)].sets[match.scorecard.bowlers[index].nameIndex].data;
            byte[] balls2 =  anno.getBytes();
			byte[] runs = new StringBuffer(String.valueOf(match.scorecard.bowlers[index].runs)).toString().getBytes();
            byte[] wickets = new StringBuffer(String.valueOf(match.scorecard.bowlers[index].wickets)).toString().getBytes();
			// draw bowl row
			Rect r;
			(r = new Rect()).setBounds(x, y, w, 19);
			if (selectedBowler == 1) {
				CricketGame2.screen.fillRect(r, -5210879, true);
			}
			else {
				CricketGame2.screen.fillRect(r, -14152703, true);
			}
			String tmp = CricketGame2.bytesToString(name);
			CricketGame2.textRenderer.draw(leftX, y2, tmp.getBytes(), 8);
			if ((match.scorecard.bowlers[index].balls + match.scorecard.bowlers[index].fours + match.scorecard.bowlers[index].sixes) > 0 || selectedBowler == 1) {
				CricketGame2.textRenderer.draw(-col_c, y2, balls2, 16);
				CricketGame2.textRenderer.draw(-col_b, y2, runs, 16);
				CricketGame2.textRenderer.draw(-20, y2, wickets, 16);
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

		if (game2.playerControl.hasFlag(1024)) {
			switch (game2.playerControl.getShotCode()) {
				case 1:
				case 21:
				case 31:
				case 41:
				case 51:
				case 61:
				case 71:
				case 81:
				case 91:
					delivery = CricketGame2.labelsA[168];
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
					delivery = CricketGame2.labelsA[169];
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
					delivery = CricketGame2.labelsA[170];
					break;
				default:
					delivery = CricketGame2.labelsA[171];
					break;
			}
		}

		if (CricketGame2.stage == 0 && CricketGame2.innings == 1) {
			countB = CricketGame2.elapsed / CricketGame2.unitSize;
			if (game2.playerControl.hasFlag(262144)) {
				switch (countB) {
					case 1: total = new StringBuffer("1").append(CricketGame2.labelsA[168]).toString(); break;
					case 2: total = new StringBuffer("2").append(CricketGame2.labelsA[169]).toString(); break;
					case 3: total = new StringBuffer("3").append(CricketGame2.labelsA[170]).toString(); break;
					case 4: total = new StringBuffer("4").append(CricketGame2.labelsA[171]).toString(); break;
					case 5: total = new StringBuffer("5").append(CricketGame2.labelsA[171]).toString(); break;
				}
			}
			if (game2.mode == 1) {
				if (Context.getMaxOvers(game2.playerControl.battersA) == 1) {
					shot = new StringBuffer().append(Context.getMaxOvers(game2.playerControl.battersA)).append(CricketGame2.labelsA[168]).append(" ").toString();
				}
				else {
					shot = new StringBuffer("2").append(CricketGame2.labelsA[169]).append(" ").toString();
				}
			}
			else if (game2.mode == 0) {
				if (Context.getMaxOvers(game2.playerControl.battersB) == 1) {
					shot = new StringBuffer().append(Context.getMaxOvers(game2.playerControl.battersB)).append(CricketGame2.labelsA[168]).append(" ").toString();
				}
				else {
					shot = new StringBuffer("2").append(CricketGame2.labelsA[169]).append(" ").toString();
				}
			}
		}

		int overs;
		int target;
		String runs = "";
		String plural = " Runs";
		String single = " Wickets";

		if (game2.playerControl.hasFlag(4096)) {
			overs = 10 - game2.playerControl.getOvers();
			target = game2.playerControl.getTotal() - game2.playerControl.getWickets();
			runs = "";
			total = new StringBuffer("\f").append('\u0004').append("=").append(space).append(CricketGame2.labelsA[154]).toString();
			if (overs == 1) {
				single = " Wicket";
			}
			if (target == 1) {
				plural = " Run";
			}
			if (game2.playerControl.hasMask((short) 4)) {
				if (game2.getMode() == 0) {
					runs = new StringBuffer("by \f").append('\u0004').append("=").append(target).append(plural).toString();
				}
				else if (game2.getMode() == 1) {
					runs = new StringBuffer("by \f").append('\u0004').append("=").append(overs).append(single).toString();
				}
				total = new StringBuffer(total).append("\f").append('\u0004').append("=").append('\n').append(space).append(CricketGame2.labelsA[221 + CricketGame2.teamA]).append("\f").append('\u0004').append("=").append(" Won ").append(runs).toString();
			}
			else if (game2.playerControl.hasMask((short) 2)) {
				if (game2.getMode() == 1) {
					runs = new StringBuffer("by \f").append('\u0004').append("=").append(target).append(plural).toString();
				}
				else if (game2.getMode() == 0) {
					runs = new StringBuffer("by \f").append('\u0004').append("=").append(overs).append(single).toString();
				}
				total = new StringBuffer(total).append("\f").append('\u0004').append("=").append('\n').append(space).append(CricketGame2.labelsA[221 + CricketGame2.teamB]).append("\f").append('\u0004').append("=").append(" Won ").append(runs).toString();
			}
			else if (game2.playerControl.hasMask((short) 1)) {
				if (CricketGame2.stage == 0 && CricketGame2.innings == 1) {
					total = new StringBuffer("\f").append('\u0004').append("=").append(space).append("Match Draw").toString();
				}
				else {
					total = new StringBuffer("\f").append('\u0004').append("=").append(space).append(CricketGame2.labelsA[158]).toString();
				}
			}
		}
		else if (game2.playerControl.hasFlag(2048)) {
			runs = new StringBuffer("/").append(game2.playerControl.getOvers()).toString(); 
			if (game2.playerControl.getOvers() == 10) {
				runs = "";
			}
			if (CricketGame2.stage == 0 && CricketGame2.innings == 1) {
				total = new StringBuffer("\f").append('\u0004').append("=").append(space).append(shot).append(CricketGame2.labelsA[153]).toString();
			}
			else {
				total = new StringBuffer("\f").append('\u0004').append("=").append(space).append(CricketGame2.labelsA[153]).toString();
			}
			total = new StringBuffer(total).append("\f").append('\u0004').append("=").append('\n').append(space).append(CricketGame2.labelsA[221 + game2.playerControl.side]).append("\f").append('\u0004').append("=").append(" ").append(game2.playerControl.getScore()).append(runs).toString();
		}
		else if (game2.playerControl.hasFlag(262144)) {
			runs = new StringBuffer(" / ").append(game2.playerControl.getOvers()).toString(); 
			if (game2.playerControl.getOvers() == 10) {
				runs = "";
			}
			total = new StringBuffer("\f").append('\u0004').append("=").append(space).append(CricketGame2.labelsA[162]).append(" ").append(total).append(" ").append(CricketGame2.labelsA[279]).toString();
			total = new StringBuffer(total).append("\f").append('\u0004').append("=").append('\n').append(space).append(CricketGame2.labelsA[221 + game2.playerControl.side]).append("\f").append('\u0004').append("=").append(" ").append(CricketGame2.labelsA[164]).append(" ").append(game2.playerControl.getScore()).append(runs).toString();
		}
		else if (game2.playerControl.hasFlag(1024)) {
			runs = new StringBuffer("/").append(game2.playerControl.getOvers()).toString(); 
			if (game2.playerControl.getOvers() == 10) {
				runs = "";
			}
			total = new StringBuffer("\f").append('\u0004').append("=").append(space).append(CricketGame2.labelsA[162]).append(" ").append(game2.playerControl.getShotCode()).append(delivery).append(" ").append(CricketGame2.labelsA[163]).toString();
			total = new StringBuffer(total).append("\f").append('\u0004').append("=").append('\n').append(space).append(CricketGame2.labelsA[221 + game2.playerControl.side]).append("\f").append('\u0004').append("=").append(" ").append(CricketGame2.labelsA[164]).append(" ").append(game2.playerControl.getScore()).append(runs).toString();
		}
		else {
			return null;
		}

		return total.getBytes();
	}


	/**
	 * Builds the status message buffer and lays out the box it is drawn in.
	 */
	private void updateStatus() 
	{
		//-------------------------------[ setup world ]-------------------------------

		clearStatus();
        game2.message = "";
        int length = 0;

        //-------------------------------[ operate ]-------------------------------

        byte[] message = buildStatusLine();

        if (CricketGame2.stage == 2 && CricketGame2.innings == 1) {
			if (retryPending) {
				message = new StringBuffer(String.valueOf(CricketGame2.labelsA[221 + CricketGame2.teamB])).append(CricketGame2.labelsA[138]).toString().getBytes();
			}
		}

		if (message != null) {
			CricketGame2.messageBar.reset();
			length += (message.length + 1); 
		}

		if (length > 0) {
			statusX = CricketGame2.screenWidth;
			statusMinX = statusX;
			buffer = new byte[length];
			CricketGame2.clearBytes(buffer);
		}
		else {
			return;
		}
		if (message != null) {
			CricketGame2.copyBytes(buffer, message, 0);
		}
		if (!(game2.playerControl.hasFlag(1024) || game2.playerControl.hasFlag(2048) || game2.playerControl.hasFlag(4096))) {
			headerMode = 7;
		}
		else {
			headerMode = 2;
		}
		lastTouchY = -1;
		GameScreen self = this;
		if (self.buffer == null) {
			return;
		}
		if (self.buffer.length == 0) {
			return;
		}
		// size the box to the text and center it vertically
		CricketGame2.drawRect(CricketGame2.textRenderer, CricketGame2.textColor);
		CricketGame2.setTextAlign(CricketGame2.textRenderer, 4);
		int indexNA = TextRenderer.findEnd(self.buffer);
		int lineWidth = CricketGame2.textRenderer.getLineWidth();
		indexNA = CricketGame2.textRenderer.measureHeight(self.buffer, 0, indexNA);
		self.statusBox.left = 0;
		self.statusBox.width = CricketGame2.screenWidth;
		self.statusBox.height = lineWidth + indexNA;
		self.statusBox.top = CricketGame2.screenHeight - self.statusBox.height >> 1;
	}


	/**
	 * Draws the scrolling status message with the winning side's sprite.
	 */
	public final void drawStatus()
	{
		if (buffer == null) {
			return;
		}
		if (buffer.length == 0) {
			return;
		}

		//-------------------------------[ setup world ]-------------------------------

		Rect r = new Rect();
		game2.setClickEnabled(true);

		//-------------------------------[ operate ]-------------------------------

		CricketGame2.drawRect(CricketGame2.textRenderer, statusBox);
		CricketGame2.setTextAlign(CricketGame2.textRenderer, 4);
		CricketGame2.screen.fillRect(statusBox, -14152703, true);
		r.setBounds(statusBox.left, statusBox.top - 10, statusBox.width, 10);
		CricketGame2.screen.fillRect(r, -14152703, true);
		r.setBounds(statusBox.left, statusBox.top + statusBox.height, statusBox.width, 10);
		CricketGame2.screen.fillRect(r, -14152703, true);
		CricketGame2.setTextAlign(CricketGame2.textRenderer, 4);

		// slide the text in, then the lines
		int indexNA = CricketGame2.screenWidth + CricketGame2.screenWidth / 2 >> 1;
		if (statusX > indexNA) {
			statusX -= indexNA;
		}
		else if (statusMinX > CricketGame2.screenWidth >> 3) {
			statusMinX -= CricketGame2.screenWidth >> 3;
		}
		CricketGame2.textRenderer.draw(statusX, 0, buffer, 66);
		if (!game2.playerControl.hasMask((short) 1)) {
				int index = game2.playerControl.side;
				if (game2.playerControl.hasFlag(4096)) {
					if (game2.playerControl.hasMask((short) 2)) {
						index = CricketGame2.teamB;
					}
					else if (game2.playerControl.hasMask((short) 4)) {
						index = CricketGame2.teamA;
					}
				}
				if (index == 0) {
					indexNA = statusX - (CricketGame2.rightSprite.width >> 2);
					int index3 = statusBox.top + (statusBox.height - CricketGame2.rightSprite.height >> 1);
					ScreenPainter.drawSprite(CricketGame2.rightSprite, indexNA, index3, 0, 0, CricketGame2.rightSprite.width, CricketGame2.rightSprite.height, 0);
				}
				else if (index == 1) {
					indexNA = statusX - (CricketGame2.leftSprite.width >> 2);
					int index3 = statusBox.top + (statusBox.height - CricketGame2.leftSprite.height >> 1);
					ScreenPainter.drawSprite(CricketGame2.leftSprite, indexNA, index3, 0, 0, CricketGame2.leftSprite.width, CricketGame2.leftSprite.height, 0);
				}
			}
		r.setBounds(statusBox.left, statusBox.top - 2, CricketGame2.screenWidth - statusMinX, 2);
		CricketGame2.screen.fillRect(r, -618212, true);
		r.setBounds(statusMinX, statusBox.top + statusBox.height, CricketGame2.screenWidth - statusMinX, 2);
		CricketGame2.screen.fillRect(r, -618212, true);
	}


	/**
	 * Drops the status message and resets its box.
	 */
	private void clearStatus() 
	{
		if (buffer != null) {
			buffer = null;
		}
        statusBox.reset();
        startTime = 0L;
	}


	/**
	 * Resets the frame counter and marker positions.
	 */
	private void resetLayout() 
	{
        frameCount = 0;
        markerPoint.setLocation(280, 27);
		marker.setLocation(pageImage.width - pivot.width, 0);
        if (cellA.isReady()) {
            cellA.start(0, 0, markerPoint.x, markerPoint.y);
			cellA.setEnabled(false);
        }
	}
}
