/*
 * Sets up and shows a run-chase scenario. randomizeSetup draws the over limit, the toss winner and
 * two different teams. buildScreen reads a preset row for layoutIndex into GameScreen.engine's
 * innings as a second innings in progress, picks who bats, and puts the chase summary text into a
 * panel. drawPrompt then redraws that panel each frame with a blinking batting or bowling line.
 * buildScreen reads playerTeam and opponentTeam as already set.
 */
package unnamed;

public final class MatchScreen {
	private int totalColumn = 1;
	private int wicketsColumn = 2;
	private int oversColumn = 3;
	private int strikesColumn = 4;
	public static byte layoutIndex = 0;
	public static byte marker = 0;
	public static boolean pending = false;
	public static boolean paused = false;
	private int blinkCounter;
	private PanelRenderer headerPanel = new PanelRenderer(GameHost.rect);
	private PanelRenderer textPanel;
	private Theme textStyle;
	
	public MatchScreen() {
		textPanel = new PanelRenderer(GameHost.rect);
		textStyle = new Theme();
	}

	public static void randomizeSetup() {
		int overs = GameHost.randomBelow(11);
		GameScreen.engine.innings.limit = overs;
		GameHost.tossWinner = GameHost.randomBelow(100) % 2;
		if(GameHost.tossWinner == 0)
			GameScreen.topBanner.load(27649);
		else
			GameScreen.topBanner.load(27650);
		GameHost.playerTeam = GameHost.randomBelow(2);
		// randomBelow(2) is drawn again until it differs from the player's team, so the two teams
		// are never the same.
		while((GameHost.opponentTeam = GameHost.randomBelow(2)) == GameHost.playerTeam)
			;
	}

	public final void buildScreen() {
		GameScreen.engine.innings.ballsPerOver = 6;
		GameHost.ended = false;
		for (int i = 15; i >= 0; i--) {
			GameHost.battingOrder[i] = i;
		}
		pending = false;
		GameScreen.engine.innings.reset();
		GameHost.overs = 20;
		// Row layoutIndex gives the first side's total and where the chase stands: runs, wickets,
		// overs and balls of the current over. The first innings is then marked done and the
		// innings index is set to 1.
		int[][] levels = GameHost.loadGrid(layoutIndex);
		GameScreen.engine.innings.previousTotal = levels[layoutIndex][0];
		GameScreen.engine.innings.total = levels[layoutIndex][totalColumn];
		GameScreen.engine.innings.wickets = levels[layoutIndex][wicketsColumn];
		GameScreen.engine.innings.overs = levels[layoutIndex][oversColumn];
		GameScreen.engine.innings.ballsInOver = levels[layoutIndex][strikesColumn];
		GameScreen.engine.innings.advanced = true;
		GameScreen.engine.innings.inningsIndex = 1;
		GameScreen.engine.innings.inningsDone[0] = true;
		GameHost.teamData.selectTeam(0, GameHost.playerTeam);
		GameHost.teamData.selectTeam(1, GameHost.opponentTeam);
		// Even layouts put the player's team in to bat as team A, and odd ones make it the bowling
		// team B.
		if (layoutIndex % 2 == 0) {
			GameHost.teamA = GameHost.playerTeam;
			GameHost.teamB = GameHost.opponentTeam;
		} else  {
			GameHost.teamB = GameHost.playerTeam;
			GameHost.teamA = GameHost.opponentTeam;
		}
		GameScreen.engine.innings.battingTeam = GameHost.teamA;
		GameScreen.engine.innings.bowlingTeam = GameHost.teamB;
		
		{
			GameScreen.match.setTeams(GameScreen.engine.innings.battingTeam, GameScreen.engine.innings.bowlingTeam);
			GameScreen.startMode(GameScreen.engine.innings.battingTeam, GameScreen.engine.innings.bowlingTeam);
		}
		
		// The first side's total goes to slotsA[0] when engine.mode is 1 and to slotsB[0] when it
		// is 0; other modes store it nowhere.
		if (GameScreen.engine.mode == 1) {
			GameScreen.engine.innings.slotsA[0] = GameScreen.engine.innings.previousTotal;
		} else if (GameScreen.engine.mode == 0) {
			GameScreen.engine.innings.slotsB[0] = GameScreen.engine.innings.previousTotal;
		}

		String scoredText = new StringBuffer(String.valueOf(GameHost.labelsA[GameScreen.engine.innings.bowlingTeam + 207])).append(" SCORED ").append(GameScreen.engine.innings.previousTotal).append("/").append(GameScreen.engine.innings.limit).toString();
		String requiresText = new StringBuffer(String.valueOf(GameHost.labelsA[GameScreen.engine.innings.battingTeam + 207])).append(" REQUIRES ").toString();
		// A ballsInOver of 0 makes ballsLeft 6, which is shown as 0, and any part over takes one
		// full over away. With 20 overs and 15 overs and 2 balls bowled, ballsLeft is 4 and
		// oversLeft is 4, giving "IN 4.4 OVERS".
		int ballsLeft = GameScreen.engine.innings.ballsPerOver - GameScreen.engine.innings.ballsInOver;
		int oversLeft = GameHost.overs - GameScreen.engine.innings.overs;
		if (ballsLeft == GameScreen.engine.innings.ballsPerOver)
			ballsLeft = 0;
		if (ballsLeft > 0)
			oversLeft--;
		// Runs to win are one more than the gap, so a first total of 150 against 120 scored asks
		// for 31.
		String runsText = new StringBuffer(String.valueOf(GameScreen.engine.innings.previousTotal - GameScreen.engine.innings.total + 1)).append(" RUNS TO WIN").toString();
		String fullOversText = new StringBuffer(" IN ").append(GameHost.overs).append(" OVERS").toString();
		String oversLeftText = new StringBuffer(" IN ").append(oversLeft).append(".").append(ballsLeft).append(" OVERS").toString();
		String wicketsText = new StringBuffer(" WITH ").append(10 - GameScreen.engine.innings.wickets).append(" WICKETS IN HAND").toString();
		String message = new StringBuffer(String.valueOf(scoredText)).append("\n").append(fullOversText).append("\n").append(requiresText).append("\n").append(runsText).append(oversLeftText).append("\n").append(wicketsText).toString();
		GameHost.setupTextStyle(GameHost.textRenderer);
		GameHost.setupPanelStyle(headerPanel);
		GameHost.setupPanelStyle(textPanel);
		byte text[] = message.getBytes();
		{
			Rect r = new Rect();
			r.x = 0;
			r.y = (GameHost.screenHeight >> 1);
			r.width = GameHost.screenWidth;
			// The text fills the lower half of the screen, less one line height.
			r.height = GameHost.screenHeight - r.y - GameHost.textRenderer.getLineHeight(ListMenu.theme);
			
			GameHost.setTextArea(textPanel.textRenderer, r);

			textPanel.textRenderer.copyStyle(GameHost.textStyle);
			
			// The shared GameHost.textStyle itself is changed here and then applied to the panel's
			// renderer, so the new font and colours stay on that shared style.
			GameHost.textStyle.fontId = 4;
			GameHost.textStyle.color = -1;
			GameHost.textStyle.backgroundColor = -1;
			
			textPanel.textRenderer.setStyle(GameHost.textStyle);
			
			textPanel.copyTheme(textStyle);
			
			textStyle.textFlags = 162;
	        textStyle.padding = 0;
	        textStyle.backgroundColor = 0;
	        textStyle.borderColor = 0;
	        textStyle.showTopArrow = false;
	        textStyle.showBottomArrow = false;
	        
	        textPanel.setTheme(textStyle);
	        textPanel.setText(text);
		}
		ScoreboardScreen.clearQueues();
		CricketCanvas.getInstance().repaintAll();
	}

	public final void drawPrompt() {
		textPanel.refresh();
		GameHost.selectFont(GameHost.textRenderer, 4);
		String text = "YOU ARE BATTING";
		if (GameHost.playerTeam == GameHost.teamB)
			text = "YOU ARE BOWLING";
		int y = (GameHost.screenHeight >> 1) - (GameHost.textRenderer.getLineHeight() << 1);
		// The line shows while blinkCounter modulo 10 is below 6. The counter runs from 0 to 21
		// before it wraps, so the line shows on 0 to 5, 10 to 15, 20 and 21.
		if (blinkCounter % 10 < 6)
			GameHost.textRenderer.draw(0, y, text.getBytes(), 32);
        
		if (blinkCounter++ > 20)
			blinkCounter = 0;
	}

}
