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
	private PanelRenderer headerPanel = new PanelRenderer(Display3.rect);
	private PanelRenderer textPanel;
	private TextStyle textStyle;
	
	public MatchScreen() {
		headerPanel.getClass();
		new TextStyle();
		textPanel = new PanelRenderer(Display3.rect);
		textPanel.getClass();
		textStyle = new TextStyle();
	}

	public static void randomizeSetup() {
		int overs = Display3.randomBelow(11);
		GameEngine.state.tickPhase.limit = overs;
		Display3.sideChoice = Display3.randomBelow(100) % 2;
		if(Display3.sideChoice == 0)
			GameEngine.sound.play(27649);
		else
			GameEngine.sound.play(27650);
		Display3.playerA = Display3.randomBelow(2);
		while((Display3.playerB = Display3.randomBelow(2)) == Display3.playerA)
			;
	}

	public final void buildScreen() {
		GameEngine.state.tickPhase.ballsPerOver = 6;
		Display3.ended = false;
		for (int i = 15; i >= 0; i--) {
			Display3.cellValues[i] = i;
		}
		pending = false;
		GameEngine.state.tickPhase.reset();
		Display3.totalOvers = 20;
		int[][] levels = Display3.loadGrid(layoutIndex);
		byte idx = layoutIndex;
		GameEngine.state.tickPhase.target = levels[idx][0];
		GameEngine.state.tickPhase.startRuns = levels[idx][colA];
		GameEngine.state.tickPhase.startWickets = levels[idx][colB];
		GameEngine.state.tickPhase.startBalls = levels[idx][colC];
		GameEngine.state.tickPhase.startOvers = levels[idx][colD];
		GameEngine.state.tickPhase.advanced = true;
		GameEngine.state.tickPhase.turnIndex = 1;
		GameEngine.state.tickPhase.batterDone[0] = true;
		Display3.controller.setTeam(0, Display3.playerA);
		Display3.controller.setTeam(1, Display3.playerB);
		if (layoutIndex % 2 == 0) {
			Display3.batterIdx = Display3.playerA;
			Display3.bowlerIdx = Display3.playerB;
		} else  {
			Display3.bowlerIdx = Display3.playerA;
			Display3.batterIdx = Display3.playerB;
		}
		GameEngine.state.tickPhase.batterId = Display3.batterIdx;
		GameEngine.state.tickPhase.bowlerId = Display3.bowlerIdx;
		
		{
			GameEngine.scoring.updateScore(GameEngine.state.tickPhase.batterId, GameEngine.state.tickPhase.bowlerId);
			GameEngine.updateBoard(GameEngine.state.tickPhase.batterId, GameEngine.state.tickPhase.bowlerId);
		}
		
		if (GameEngine.state.mode == 1) {
			GameEngine.state.tickPhase.scoreA[0] = GameEngine.state.tickPhase.target;
		} else if (GameEngine.state.mode == 0) {
			GameEngine.state.tickPhase.scoreB[0] = GameEngine.state.tickPhase.target;
		}

		String texta = new StringBuffer(String.valueOf(Display3.labels[GameEngine.state.tickPhase.bowlerId + 207])).append(" SCORED ").append(GameEngine.state.tickPhase.target).append("/").append(GameEngine.state.tickPhase.limit).toString();
		String textb = new StringBuffer(String.valueOf(Display3.labels[GameEngine.state.tickPhase.batterId + 207])).append(" REQUIRES ").toString();
		int ballsLeft = GameEngine.state.tickPhase.ballsPerOver - GameEngine.state.tickPhase.startOvers;
		int oversLeft = Display3.totalOvers - GameEngine.state.tickPhase.startBalls;
		if (ballsLeft == GameEngine.state.tickPhase.ballsPerOver)
			ballsLeft = 0;
		if (ballsLeft > 0)
			oversLeft--;
		String textc = new StringBuffer(String.valueOf(GameEngine.state.tickPhase.target - GameEngine.state.tickPhase.startRuns + 1)).append(" RUNS TO WIN").toString();
		String textd = new StringBuffer(" IN ").append(Display3.totalOvers).append(" OVERS").toString();
		String texte = new StringBuffer(" IN ").append(oversLeft).append(".").append(ballsLeft).append(" OVERS").toString();
		String textf = new StringBuffer(" WITH ").append(10 - GameEngine.state.tickPhase.startWickets).append(" WICKETS IN HAND").toString();
		String text3 = new StringBuffer(String.valueOf(texta)).append("\n").append(textd).append("\n").append(textb).append("\n").append(textc).append(texte).append("\n").append(textf).toString();
		Display3.setupTextStyle(Display3.textRenderer);
		Display3.setupPanelStyle(headerPanel);
		Display3.setupPanelStyle(textPanel);
		byte text4[] = text3.getBytes();
		PanelRenderer panel = textPanel;
		TextStyle style = textStyle;
		PanelRenderer panel2 = panel;
		byte text[] = text4;
		{
			Rect r = new Rect();
			r.x = 0;
			r.y = (Display3.screenHeight >> 1);
			r.width = Display3.screenWidth;
			r.height = Display3.screenHeight - r.y - Display3.textRenderer.measure(Assets.fontId);
			
			{
				Rect rectKey = r;
				Display3.drawRect(panel2.frame, rectKey);
			}

			panel2.frame.setBounds(Display3.textStyle);
			
			Display3.textStyle.align = 4;
			Display3.textStyle.startIndex = -1;
			Display3.textStyle.endIndex = -1;
			
			panel2.frame.setColor(Display3.textStyle);
			
			panel2.setTextStyle(style);
			
			style.width = 162;
	        style.paddingX = 0;
	        style.paddingY = 0;
	        style.spacing = 0;
	        style.bold = false;
	        style.italic = false;
	        
	        panel2.setCenterStyle(style);
	        panel2.setText(text);
		}
		Canvas.flush();
		Display2.present();
	}

	public final void drawPrompt() {
		textPanel.clear();
		Display3.setTextAlign(Display3.textRenderer, 4);
		String text = "YOU ARE BATTING";
		if (Display3.playerA == Display3.bowlerIdx)
			text = "YOU ARE BOWLING";
		int k = (Display3.screenHeight >> 1) - (Display3.textRenderer.getLineHeight() << 1);
		if (blinkCounter % 10 < 6)
			Display3.textRenderer.drawText(0, k, text.getBytes(), 32);
        
		if (blinkCounter++ > 20)
			blinkCounter = 0;
	}
}
