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
		int[][] levels = GameHost.loadGrid(layoutIndex);
		byte idx = layoutIndex;
		GameScreen.engine.innings.previousTotal = levels[idx][0];
		GameScreen.engine.innings.total = levels[idx][totalColumn];
		GameScreen.engine.innings.wickets = levels[idx][wicketsColumn];
		GameScreen.engine.innings.overs = levels[idx][oversColumn];
		GameScreen.engine.innings.ballsInOver = levels[idx][strikesColumn];
		GameScreen.engine.innings.advanced = true;
		GameScreen.engine.innings.inningsIndex = 1;
		GameScreen.engine.innings.inningsDone[0] = true;
		GameHost.teamData.selectTeam(0, GameHost.playerTeam);
		GameHost.teamData.selectTeam(1, GameHost.opponentTeam);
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
		
		if (GameScreen.engine.mode == 1) {
			GameScreen.engine.innings.slotsA[0] = GameScreen.engine.innings.previousTotal;
		} else if (GameScreen.engine.mode == 0) {
			GameScreen.engine.innings.slotsB[0] = GameScreen.engine.innings.previousTotal;
		}

		String texta = new StringBuffer(String.valueOf(GameHost.labelsA[GameScreen.engine.innings.bowlingTeam + 207])).append(" SCORED ").append(GameScreen.engine.innings.previousTotal).append("/").append(GameScreen.engine.innings.limit).toString();
		String textb = new StringBuffer(String.valueOf(GameHost.labelsA[GameScreen.engine.innings.battingTeam + 207])).append(" REQUIRES ").toString();
		int ballsLeft = GameScreen.engine.innings.ballsPerOver - GameScreen.engine.innings.ballsInOver;
		int oversLeft = GameHost.overs - GameScreen.engine.innings.overs;
		if (ballsLeft == GameScreen.engine.innings.ballsPerOver)
			ballsLeft = 0;
		if (ballsLeft > 0)
			oversLeft--;
		String textc = new StringBuffer(String.valueOf(GameScreen.engine.innings.previousTotal - GameScreen.engine.innings.total + 1)).append(" RUNS TO WIN").toString();
		String textd = new StringBuffer(" IN ").append(GameHost.overs).append(" OVERS").toString();
		String texte = new StringBuffer(" IN ").append(oversLeft).append(".").append(ballsLeft).append(" OVERS").toString();
		String textf = new StringBuffer(" WITH ").append(10 - GameScreen.engine.innings.wickets).append(" WICKETS IN HAND").toString();
		String text3 = new StringBuffer(String.valueOf(texta)).append("\n").append(textd).append("\n").append(textb).append("\n").append(textc).append(texte).append("\n").append(textf).toString();
		GameHost.setupTextStyle(GameHost.textRenderer);
		GameHost.setupPanelStyle(headerPanel);
		GameHost.setupPanelStyle(textPanel);
		byte text4[] = text3.getBytes();
		PanelRenderer panel = textPanel;
		Theme style = textStyle;
		PanelRenderer panel2 = panel;
		byte text[] = text4;
		{
			Rect r = new Rect();
			r.x = 0;
			r.y = (GameHost.screenHeight >> 1);
			r.width = GameHost.screenWidth;
			r.height = GameHost.screenHeight - r.y - GameHost.textRenderer.getLineHeight(ListMenu.theme);
			
			{
				Rect rectKey = r;
				GameHost.setTextArea(panel2.textRenderer, rectKey);
			}

			panel2.textRenderer.copyStyle(GameHost.textStyle);
			
			GameHost.textStyle.fontId = 4;
			GameHost.textStyle.color = -1;
			GameHost.textStyle.backgroundColor = -1;
			
			panel2.textRenderer.setStyle(GameHost.textStyle);
			
			panel2.copyTheme(style);
			
			style.textFlags = 162;
	        style.padding = 0;
	        style.backgroundColor = 0;
	        style.borderColor = 0;
	        style.showTopArrow = false;
	        style.showBottomArrow = false;
	        
	        panel2.setTheme(style);
	        panel2.setText(text);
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
		int k = (GameHost.screenHeight >> 1) - (GameHost.textRenderer.getLineHeight() << 1);
		if (blinkCounter % 10 < 6)
			GameHost.textRenderer.draw(0, k, text.getBytes(), 32);
        
		if (blinkCounter++ > 20)
			blinkCounter = 0;
	}

}
