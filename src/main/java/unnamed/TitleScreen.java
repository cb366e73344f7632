package unnamed;

import Default.CricketMidlet;

public final class TitleScreen extends BaseScreen {
	
	private GameHost game;
	
	private SizedImage background = null, foreground = null;
	
	private static int panelHeight;
	
	private long elapsedTime = 0;
	
	public TitleScreen() {
		game = (GameHost)host;
		
		state = 0;
		
		// Determine starting state based on client logo setting
		if(CricketMidlet.clientLogoEnable.equals("true") || CricketMidlet.clientLogoEnable.equals("TRUE")) {
			state = 0;  // Client logo
		} else {
			state = 1;
		}
		
		options.buttonCount = 2;
	}

	private static int state = 0;
	private boolean stateChanged = false;

	protected final void keyPressed(int keyCode, int index) {
		switch (state) {
			case 0:
			case 1:
				// Advanced by the timer in restart
				break;
			
			case 2:
				switch (keyCode) {
					case 27:  // Left button
						GameHost.soundLabel = 23;
						SoundController.muted = true;
						game.sound.play((byte)0);
						stateChanged = true;
						clearButtons();
						options.buttonCount = 1;
						addButton(0, 0, GameHost.screenWidth, GameHost.screenHeight, 21);
						break;
					
					case 29:  // Right button
						GameHost.soundLabel = 24;
						SoundController.muted = false;
						stateChanged = true;
						clearButtons();
						options.buttonCount = 1;
						addButton(0, 0, GameHost.screenWidth, GameHost.screenHeight, 21);
						break;
				}
				break;
			
			case 3:
				switch (keyCode) {
					case 8:
					case 21:
						GameHost.savedSelection = 0;
						stateChanged = true;
						break;
					
					default:
						break;
				}
				break;
		}
	}
	
	protected final void restart() {
		// Centered background position
		int panelX = 0;
		int panelY = 0;
		
		// Update timer
		GameHost.frameTimer.update();
		elapsedTime += GameHost.frameTimer.frameMillis;
		
		// Calculate panel position for centered layout
		if (background != null) {
			panelX = (GameHost.screenWidth - background.width) >> 1;
			panelY = (GameHost.screenHeight - background.height) >> 1;
		}

		// Different background color for state 2
		if(state == 2) {
			GameHost.screen.clearScreen(0xFF280C01); // Dark background
		} else {
			GameHost.screen.clearScreen(0xFFFFFFFF); // White background
		}
		
		switch (state) {
			case 0:
			case 1:
				
				ScreenPainter.drawSprite(background, panelX, panelY, 0, 0, background.width, background.height, 0);
				
				// Auto-advance after 3 seconds
				if (elapsedTime >= 3000) {
					stateChanged = true;
				}
				break;
			
			case 2:
				GameHost.selectFont(GameHost.textRenderer, 4);
				GameHost.textRenderer.draw(0, 0, GameHost.labelsA[121].getBytes(), 34);
				GameHost.drawSoftKeys(3, 4);
				break;
				
			case 3:
				// Draw background centered horizontally
				panelX = (GameHost.screenWidth - background.width) >> 1;
				ScreenPainter.drawSprite(background, panelX, 0, 0, 0, background.width, background.height, 0);

				// Black bar at bottom
				GameHost.screen.fillArea(0, GameHost.screenHeight - foreground.height, GameHost.screenWidth, foreground.height, 0xFF000000, true);
				
				// Foreground at bottom center
				ScreenPainter.drawSprite(foreground, (GameHost.screenWidth - foreground.width) >> 1, GameHost.screenHeight - foreground.height, 0, 0, foreground.width, foreground.height, 0);
				
				// Blinking message
				if (elapsedTime <= 500L) {
					// Show text during part of cycle
					GameHost.setFontColor(GameHost.textRenderer, -1);
					GameHost.textRenderer.draw(GameHost.textRenderer.getLineHeight() >> 2,
						GameHost.screenHeight - (GameHost.textRenderer.getLineHeight() * 3 / 2) - 5,
						GameHost.labelsA[123].getBytes(), 32);
				} else if (elapsedTime >= 1000L) {
					elapsedTime = 0;  // Reset timer
				}
				
				// Recalculate panel position for centered layout
				panelX = (GameHost.screenWidth - foreground.width) >> 1;
				panelY = GameHost.screenHeight - panelHeight;

				// Black bar at bottom
				GameHost.screen.fillArea(0, GameHost.screenHeight - panelHeight, GameHost.screenWidth, panelHeight, 0xFF000000, true);
				
				// Foreground at bottom center
				ScreenPainter.drawSprite(foreground, panelX, panelY, 0, 0, foreground.width, foreground.height, 0);
				
				break;
		}
	}
	
	// Advances the state machine once stateChanged is set
	protected final void onTimer() {
		if (!stateChanged) return;
		
		switch (state) {
			case 0:
				// State 0 -> state 1
				elapsedTime = 0;
				pause(false);
				state = 1;
				resume(false);
				break;
			
			case 1:
				// State 1 -> state 2
				elapsedTime = 0;
				pause(false);
				state = 2;
				resume(false);
				break;
			
			case 2:
				// State 2 -> state 3
				elapsedTime = 0;
				pause(false);
				state = 3;
				resume(false);
				break;
			
			case 3:
				// Leave this screen
				switchScreen(1);
				break;
		}
	}

	public final void dispose() {
		if(background != null) {
			background.reset();
			background = null;
		}
		if(foreground != null) {
			foreground.reset();
			foreground = null;
		}
		game = null;
	}
	
	protected final void pause(boolean force) {
		// Skip cleanup if game is paused (unless force is true)
		if (CricketCanvas.isPaused() && !force) {
			GameHost.frameTimer.reset();
			CricketCanvas.getInstance().repaintAll();
			return;
		}
		
		if (background != null) {
			background.reset();
			background = null;
		}
		if (foreground != null) {
			foreground.reset();
			foreground = null;
		}
	}
	
	protected final void resume(boolean forceLoad) {
		// Skip layer loading if game is paused (unless force is true)
		if (CricketCanvas.isPaused() && !forceLoad) {
			GameHost.frameTimer.reset();
			CricketCanvas.getInstance().repaintAll();
			return;
		}
		
		switch (state) {
			case 0:  // Client logo screen
				if (background == null) {
					background = new SizedImage();
				}
				if (foreground != null) {
					foreground = null;
				}
				background.load(6144);
				break;
			
			case 1:
				if (background == null) {
					background = new SizedImage();
				}
				if (foreground != null) {
					foreground = null;
				}
				background.load(28672);
				
				// Clear layers and set up touch buttons
				clearButtons();
				options.buttonCount = 2;
				addButton(0, GameHost.screenHeight - 30, 75, 30, 27);
				addButton(GameHost.screenWidth - 75, GameHost.screenHeight - 30, 75, 30, 29);
				break;
			
			case 2:
				if (background != null) {
					background = null;
				}
				if (foreground != null) {
					foreground = null;
				}
				break;
			
			case 3:
				if (background == null) {
					background = new SizedImage();
				}
				if (foreground == null) {
					foreground = new SizedImage();
				}
				background.load(25601);
				foreground.load(25600);
				
				// Calculate panel height for layout
				foreground.load(25600);
				panelHeight = foreground.height;
				break;
		}
		
		// Reset state change flag and flush
		stateChanged = false;
		GameHost.frameTimer.reset();
		CricketCanvas.getInstance().repaintAll();
	}
}
