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
	// the host (GameScreen2 sets it when it makes the CricketGame2)
	static CricketGame2 Display3;
	// the match screen (GameScreen) under its other name: its statics are reached through it
	static GameScreen GameEngine;
	// the scoreboard screen under its other name
	static ScoreboardScreen Canvas;
	private PanelRenderer headerPanel = new PanelRenderer(Display3.rect);
	private PanelRenderer textPanel;
	private Theme textStyle;
	
	public MatchScreen() {
		headerPanel.getClass();
		new Theme();
		textPanel = new PanelRenderer(Display3.rect);
		textPanel.getClass();
		textStyle = new Theme();
	}

	public static void randomizeSetup() {
		int overs = Display3.randomBelow(11);
		GameEngine.game2.tickPhase.limit = overs;
		Display3.tossWinner = Display3.random(100) % 2;
		if(Display3.tossWinner == 0)
			GameEngine.sound.play(27649);
		else
			GameEngine.sound.play(27650);
		Display3.playerTeam = Display3.random(2);
		while((Display3.opponentTeam = Display3.random(2)) == Display3.playerTeam)
			;
	}

	/** Same as randomizeSetup. */
	public static void init() {
		randomizeSetup();
	}

	public final void buildScreen() {
		GameEngine.game2.tickPhase.ballsPerOver = 6;
		Display3.ended = false;
		for (int i = 15; i >= 0; i--) {
			Display3.cellValues[i] = i;
		}
		pending = false;
		GameEngine.game2.tickPhase.reset();
		Display3.overs = 20;
		int[][] levels = Display3.loadGrid(layoutIndex);
		byte idx = layoutIndex;
		GameScreen.game2.playerControl.savedStart = levels[idx][0];
		GameScreen.game2.playerControl.total = levels[idx][colA];
		GameScreen.game2.playerControl.wickets = levels[idx][colB];
		GameScreen.game2.playerControl.overs = levels[idx][colC];
		GameScreen.game2.playerControl.strikes = levels[idx][colD];
		GameEngine.game2.tickPhase.advanced = true;
		GameScreen.game2.playerControl.index = 1;
		GameEngine.game2.tickPhase.batterDone[0] = true;
		Display3.teamData.selectTeam(0, Display3.playerTeam);
		Display3.teamData.selectTeam(1, Display3.opponentTeam);
		if (layoutIndex % 2 == 0) {
			Display3.teamA = Display3.playerTeam;
			Display3.teamB = Display3.opponentTeam;
		} else  {
			Display3.teamB = Display3.playerTeam;
			Display3.teamA = Display3.opponentTeam;
		}
		GameScreen.game2.playerControl.kind = Display3.teamA;
		GameScreen.game2.playerControl.nextKind = Display3.teamB;
		
		{
			GameScreen.scoreboard.setTeams(GameScreen.game2.playerControl.kind, GameScreen.game2.playerControl.nextKind);
			GameScreen.startMode(GameScreen.game2.playerControl.kind, GameScreen.game2.playerControl.nextKind);
		}
		
		if (GameEngine.game2.mode == 1) {
			GameScreen.game2.playerControl.slotsA[0] = GameScreen.game2.playerControl.savedStart;
		} else if (GameEngine.game2.mode == 0) {
			GameScreen.game2.playerControl.slotsB[0] = GameScreen.game2.playerControl.savedStart;
		}

		String texta = new StringBuffer(String.valueOf(Display3.labelsA[GameScreen.game2.playerControl.nextKind + 207])).append(" SCORED ").append(GameScreen.game2.playerControl.savedStart).append("/").append(GameScreen.game2.playerControl.limit).toString();
		String textb = new StringBuffer(String.valueOf(Display3.labelsA[GameScreen.game2.playerControl.kind + 207])).append(" REQUIRES ").toString();
		int ballsLeft = GameScreen.game2.playerControl.ballsPerOver - GameScreen.game2.playerControl.strikes;
		int oversLeft = Display3.overs - GameScreen.game2.playerControl.overs;
		if (ballsLeft == GameEngine.game2.tickPhase.ballsPerOver)
			ballsLeft = 0;
		if (ballsLeft > 0)
			oversLeft--;
		String textc = new StringBuffer(String.valueOf(GameScreen.game2.playerControl.savedStart - GameScreen.game2.playerControl.total + 1)).append(" RUNS TO WIN").toString();
		String textd = new StringBuffer(" IN ").append(Display3.overs).append(" OVERS").toString();
		String texte = new StringBuffer(" IN ").append(oversLeft).append(".").append(ballsLeft).append(" OVERS").toString();
		String textf = new StringBuffer(" WITH ").append(10 - GameScreen.game2.playerControl.wickets).append(" WICKETS IN HAND").toString();
		String text3 = new StringBuffer(String.valueOf(texta)).append("\n").append(textd).append("\n").append(textb).append("\n").append(textc).append(texte).append("\n").append(textf).toString();
		Display3.setupTextStyle(Display3.textRenderer);
		Display3.setupPanelStyle(headerPanel);
		Display3.setupPanelStyle(textPanel);
		byte text4[] = text3.getBytes();
		PanelRenderer panel = textPanel;
		Theme style = textStyle;
		PanelRenderer panel2 = panel;
		byte text[] = text4;
		{
			Rect r = new Rect();
			r.x = 0;
			r.y = (Display3.screenHeight >> 1);
			r.width = Display3.screenWidth;
			r.height = Display3.screenHeight - r.y - Display3.textRenderer.getCharWidth(ListMenu.theme);
			
			{
				Rect rectKey = r;
				Display3.drawRect(panel2.frame, rectKey);
			}

			panel2.frame.setBounds(Display3.textStyle);
			
			Display3.textStyle.fontId = 4;
			Display3.textStyle.color = -1;
			Display3.textStyle.backgroundColor = -1;
			
			panel2.frame.setColor(Display3.textStyle);
			
			panel2.setTextStyle(style);
			
			style.wrapWidth = 162;
	        style.padding = 0;
	        style.backgroundColor = 0;
	        style.borderColor = 0;
	        style.showTopArrow = false;
	        style.showBottomArrow = false;
	        
	        panel2.setCenterStyle(style);
	        panel2.setText(text);
		}
		Canvas.flush();
		GameScreen2.getInstance().repaintAll();
	}

	public final void drawPrompt() {
		textPanel.clear();
		Display3.setTextColor(Display3.textRenderer, 4);
		String text = "YOU ARE BATTING";
		if (Display3.playerTeam == Display3.teamB)
			text = "YOU ARE BOWLING";
		int k = (Display3.screenHeight >> 1) - (Display3.textRenderer.getLineHeight() << 1);
		if (blinkCounter % 10 < 6)
			Display3.textRenderer.drawText(0, k, text.getBytes(), 32);
        
		if (blinkCounter++ > 20)
			blinkCounter = 0;
	}

	/** Same as drawPrompt (the challenge intro, state 17). */
	public final void refresh() {
		drawPrompt();
	}
}
