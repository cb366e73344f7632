package unnamed;

public final class MatchScreen {
	private int colA = 1;
	private int colB = 2;
	private int colC = 3;
	private int colD = 4;
	public static byte layoutIndex = 0;
	public static byte marker = 0;
	public static boolean pending = false;
	public static boolean paused = false;
	private int blinkCounter;
	private PanelRenderer headerPanel = new PanelRenderer(CricketGame2.rect);
	private PanelRenderer textPanel;
	private Theme textStyle;
	
	public MatchScreen() {
		headerPanel.getClass();
		new Theme();
		textPanel = new PanelRenderer(CricketGame2.rect);
		textPanel.getClass();
		textStyle = new Theme();
	}

	public static void randomizeSetup() {
		int overs = CricketGame2.randomBelow(11);
		GameEngine.state.tickPhase.limit = overs;
		CricketGame2.tossWinner = CricketGame2.randomBelow(100) % 2;
		if(CricketGame2.tossWinner == 0)
			GameScreen.fontLarge.load(27649);
		else
			GameScreen.fontLarge.load(27650);
		CricketGame2.firstIndex = CricketGame2.randomBelow(2);
		while((CricketGame2.secondIndex = CricketGame2.randomBelow(2)) == CricketGame2.firstIndex)
			;
	}

	public final void buildScreen() {
		GameEngine.state.tickPhase.ballsPerOver = 6;
		Display3.ended = false;
		for (int i = 15; i >= 0; i--) {
			CricketGame2.cellValues[i] = i;
		}
		pending = false;
		GameEngine.state.tickPhase.reset();
		CricketGame2.overs = 20;
		int[][] levels = CricketGame2.loadGrid(layoutIndex);
		byte idx = layoutIndex;
		GameEngine.state.tickPhase.target = levels[idx][0];
		GameEngine.state.tickPhase.startRuns = levels[idx][colA];
		GameEngine.state.tickPhase.startWickets = levels[idx][colB];
		GameEngine.state.tickPhase.startBalls = levels[idx][colC];
		GameEngine.state.tickPhase.startOvers = levels[idx][colD];
		GameEngine.state.tickPhase.advanced = true;
		GameEngine.state.tickPhase.turnIndex = 1;
		GameEngine.state.tickPhase.batterDone[0] = true;
		CricketGame2.controller.setTeam(0, CricketGame2.firstIndex);
		CricketGame2.controller.setTeam(1, CricketGame2.secondIndex);
		if (layoutIndex % 2 == 0) {
			CricketGame2.startIndex = CricketGame2.firstIndex;
			CricketGame2.endIndex = CricketGame2.secondIndex;
		} else  {
			CricketGame2.endIndex = CricketGame2.firstIndex;
			CricketGame2.startIndex = CricketGame2.secondIndex;
		}
		GameEngine.state.tickPhase.batterId = CricketGame2.startIndex;
		GameEngine.state.tickPhase.bowlerId = CricketGame2.endIndex;
		
		{
			GameEngine.scoring.updateScore(GameEngine.state.tickPhase.batterId, GameEngine.state.tickPhase.bowlerId);
			GameScreen.startMode(GameEngine.state.tickPhase.batterId, GameEngine.state.tickPhase.bowlerId);
		}
		
		if (GameEngine.state.mode == 1) {
			GameEngine.state.tickPhase.scoreA[0] = GameEngine.state.tickPhase.target;
		} else if (GameEngine.state.mode == 0) {
			GameEngine.state.tickPhase.scoreB[0] = GameEngine.state.tickPhase.target;
		}

		String texta = new StringBuffer(String.valueOf(CricketGame2.labelsA[GameEngine.state.tickPhase.bowlerId + 207])).append(" SCORED ").append(GameEngine.state.tickPhase.target).append("/").append(GameEngine.state.tickPhase.limit).toString();
		String textb = new StringBuffer(String.valueOf(CricketGame2.labelsA[GameEngine.state.tickPhase.batterId + 207])).append(" REQUIRES ").toString();
		int ballsLeft = GameEngine.state.tickPhase.ballsPerOver - GameEngine.state.tickPhase.startOvers;
		int oversLeft = CricketGame2.overs - GameEngine.state.tickPhase.startBalls;
		if (ballsLeft == GameEngine.state.tickPhase.ballsPerOver)
			ballsLeft = 0;
		if (ballsLeft > 0)
			oversLeft--;
		String textc = new StringBuffer(String.valueOf(GameEngine.state.tickPhase.target - GameEngine.state.tickPhase.startRuns + 1)).append(" RUNS TO WIN").toString();
		String textd = new StringBuffer(" IN ").append(CricketGame2.overs).append(" OVERS").toString();
		String texte = new StringBuffer(" IN ").append(oversLeft).append(".").append(ballsLeft).append(" OVERS").toString();
		String textf = new StringBuffer(" WITH ").append(10 - GameEngine.state.tickPhase.startWickets).append(" WICKETS IN HAND").toString();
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
			r.height = CricketGame2.screenHeight - r.y - CricketGame2.textRenderer.getCharWidth(ListMenu.theme);
			
			{
				Rect rectKey = r;
				CricketGame2.drawRect(panel2.textRenderer, rectKey);
			}

			panel2.textRenderer.copyStyle(CricketGame2.textStyle);
			
			CricketGame2.textStyle.fontId = 4;
			CricketGame2.textStyle.color = -1;
			CricketGame2.textStyle.backgroundColor = -1;
			
			panel2.textRenderer.setStyle(CricketGame2.textStyle);
			
			panel2.copyTheme(style);
			
			style.wrapWidth = 162;
	        style.padding = 0;
	        style.backgroundColor = 0;
	        style.borderColor = 0;
	        style.showTopArrow = false;
	        style.showBottomArrow = false;
	        
	        panel2.setTheme(style);
	        panel2.setText(text);
		}
		ScoreboardScreen.clearQueues();
		GameScreen2.getInstance().repaintAll();
	}

	public final void drawPrompt() {
		textPanel.clear();
		CricketGame2.setTextColor(CricketGame2.textRenderer, 4);
		String text = "YOU ARE BATTING";
		if (CricketGame2.firstIndex == CricketGame2.endIndex)
			text = "YOU ARE BOWLING";
		int k = (CricketGame2.screenHeight >> 1) - (CricketGame2.textRenderer.getLineWidth() << 1);
		if (blinkCounter % 10 < 6)
			CricketGame2.textRenderer.draw(0, k, text.getBytes(), 32);
        
		if (blinkCounter++ > 20)
			blinkCounter = 0;
	}
}
