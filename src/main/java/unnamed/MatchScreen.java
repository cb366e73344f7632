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
	private PanelRenderer headerPanel = new PanelRenderer(CricketGame2.rect);
	private PanelRenderer textPanel;
	private Theme textStyle;
	
	public MatchScreen() {
		textPanel = new PanelRenderer(CricketGame2.rect);
		textStyle = new Theme();
	}

	public static void randomizeSetup() {
		int overs = CricketGame2.randomBelow(11);
		GameScreen.engine.innings.limit = overs;
		CricketGame2.tossWinner = CricketGame2.randomBelow(100) % 2;
		if(CricketGame2.tossWinner == 0)
			GameScreen.topBanner.load(27649);
		else
			GameScreen.topBanner.load(27650);
		CricketGame2.playerTeam = CricketGame2.randomBelow(2);
		while((CricketGame2.opponentTeam = CricketGame2.randomBelow(2)) == CricketGame2.playerTeam)
			;
	}

	public final void buildScreen() {
		GameScreen.engine.innings.ballsPerOver = 6;
		CricketGame2.ended = false;
		for (int i = 15; i >= 0; i--) {
			CricketGame2.battingOrder[i] = i;
		}
		pending = false;
		GameScreen.engine.innings.reset();
		CricketGame2.overs = 20;
		int[][] levels = CricketGame2.loadGrid(layoutIndex);
		byte idx = layoutIndex;
		GameScreen.engine.innings.previousTotal = levels[idx][0];
		GameScreen.engine.innings.total = levels[idx][totalColumn];
		GameScreen.engine.innings.wickets = levels[idx][wicketsColumn];
		GameScreen.engine.innings.overs = levels[idx][oversColumn];
		GameScreen.engine.innings.ballsInOver = levels[idx][strikesColumn];
		GameScreen.engine.innings.advanced = true;
		GameScreen.engine.innings.inningsIndex = 1;
		GameScreen.engine.innings.inningsDone[0] = true;
		CricketGame2.teamData.selectTeam(0, CricketGame2.playerTeam);
		CricketGame2.teamData.selectTeam(1, CricketGame2.opponentTeam);
		if (layoutIndex % 2 == 0) {
			CricketGame2.teamA = CricketGame2.playerTeam;
			CricketGame2.teamB = CricketGame2.opponentTeam;
		} else  {
			CricketGame2.teamB = CricketGame2.playerTeam;
			CricketGame2.teamA = CricketGame2.opponentTeam;
		}
		GameScreen.engine.innings.battingTeam = CricketGame2.teamA;
		GameScreen.engine.innings.bowlingTeam = CricketGame2.teamB;
		
		{
			GameScreen.match.setTeams(GameScreen.engine.innings.battingTeam, GameScreen.engine.innings.bowlingTeam);
			GameScreen.startMode(GameScreen.engine.innings.battingTeam, GameScreen.engine.innings.bowlingTeam);
		}
		
		if (GameScreen.engine.mode == 1) {
			GameScreen.engine.innings.slotsA[0] = GameScreen.engine.innings.previousTotal;
		} else if (GameScreen.engine.mode == 0) {
			GameScreen.engine.innings.slotsB[0] = GameScreen.engine.innings.previousTotal;
		}

		String texta = new StringBuffer(String.valueOf(CricketGame2.labelsA[GameScreen.engine.innings.bowlingTeam + 207])).append(" SCORED ").append(GameScreen.engine.innings.previousTotal).append("/").append(GameScreen.engine.innings.limit).toString();
		String textb = new StringBuffer(String.valueOf(CricketGame2.labelsA[GameScreen.engine.innings.battingTeam + 207])).append(" REQUIRES ").toString();
		int ballsLeft = GameScreen.engine.innings.ballsPerOver - GameScreen.engine.innings.ballsInOver;
		int oversLeft = CricketGame2.overs - GameScreen.engine.innings.overs;
		if (ballsLeft == GameScreen.engine.innings.ballsPerOver)
			ballsLeft = 0;
		if (ballsLeft > 0)
			oversLeft--;
		String textc = new StringBuffer(String.valueOf(GameScreen.engine.innings.previousTotal - GameScreen.engine.innings.total + 1)).append(" RUNS TO WIN").toString();
		String textd = new StringBuffer(" IN ").append(CricketGame2.overs).append(" OVERS").toString();
		String texte = new StringBuffer(" IN ").append(oversLeft).append(".").append(ballsLeft).append(" OVERS").toString();
		String textf = new StringBuffer(" WITH ").append(10 - GameScreen.engine.innings.wickets).append(" WICKETS IN HAND").toString();
		String text3 = new StringBuffer(String.valueOf(texta)).append("\n").append(textd).append("\n").append(textb).append("\n").append(textc).append(texte).append("\n").append(textf).toString();
		CricketGame2.setupTextStyle(CricketGame2.textRenderer);
		CricketGame2.setupPanelStyle(headerPanel);
		CricketGame2.setupPanelStyle(textPanel);
		byte text4[] = text3.getBytes();
		PanelRenderer panel = textPanel;
		Theme style = textStyle;
		PanelRenderer panel2 = panel;
		byte text[] = text4;
		{
			Rect r = new Rect();
			r.x = 0;
			r.y = (CricketGame2.screenHeight >> 1);
			r.width = CricketGame2.screenWidth;
			r.height = CricketGame2.screenHeight - r.y - CricketGame2.textRenderer.getLineHeight(ListMenu.theme);
			
			{
				Rect rectKey = r;
				CricketGame2.setTextArea(panel2.textRenderer, rectKey);
			}

			panel2.textRenderer.copyStyle(CricketGame2.textStyle);
			
			CricketGame2.textStyle.fontId = 4;
			CricketGame2.textStyle.color = -1;
			CricketGame2.textStyle.backgroundColor = -1;
			
			panel2.textRenderer.setStyle(CricketGame2.textStyle);
			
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
		CricketGame2.selectFont(CricketGame2.textRenderer, 4);
		String text = "YOU ARE BATTING";
		if (CricketGame2.playerTeam == CricketGame2.teamB)
			text = "YOU ARE BOWLING";
		int k = (CricketGame2.screenHeight >> 1) - (CricketGame2.textRenderer.getLineHeight() << 1);
		if (blinkCounter % 10 < 6)
			CricketGame2.textRenderer.draw(0, k, text.getBytes(), 32);
        
		if (blinkCounter++ > 20)
			blinkCounter = 0;
	}

}
