/*
 * Picks a pitch layout at random for the coming delivery and installs it on the shared
 * CricketGame. choose maps the delivery state to a group of three layouts, draws one of them, and
 * calls setPitchLayout. setPitchLayout replaces game.soundPos with that layout's fixed table of
 * eleven triples and stores the index in GameHost.levelIndex, while choose stores the same index
 * in CricketGame.lastPitch. The constructor resets the game it is given, so create the picker
 * before any match state is set on that game.
 */
package unnamed;

public final class DeliveryPicker {
	private CricketGame game;

	public DeliveryPicker(CricketGame game) {
		this.game = game;
		this.game.reset();
	}

	/**
	 * When the player's team is batting and the last pitch picked is still the active layout, the
	 * current layout is kept and nothing is drawn. A delivery state other than 1 to 4 changes
	 * nothing.
	 */
	public final void choose(int deliveryState) {
		if (game.innings.battingTeam == GameHost.playerTeam && CricketGame.lastPitch == GameHost.levelIndex)
			return;
		if (deliveryState == 4) {
			// The draw is reduced to a residue from 0 to 8. In stage 0 of game mode 1, residues 0,
			// 2 and 8 give layout 2, residues 1, 5 and 7 give layout 1, and residues 3, 4 and 6
			// give layout 0. For example, a draw of 50 leaves 5 and picks layout 1, where the
			// other branch would pick layout 2.
			int i = GameHost.randomBelow(79) % 9;
			if (GameHost.stage == 0 && GameHost.gameMode == 1) {
				switch (i) {
					case 0:
						setPitchLayout(2);
						CricketGame.lastPitch = 2;
						return;
					case 1:
					case 5:
						setPitchLayout(1);
						CricketGame.lastPitch = 1;
						return;
					case 6:
						setPitchLayout(0);
						CricketGame.lastPitch = 0;
						return;
					case 2:
					case 8:
						setPitchLayout(2);
						CricketGame.lastPitch = 2;
						return;
					case 3:
						setPitchLayout(0);
						CricketGame.lastPitch = 0;
						return;
					case 4:
						setPitchLayout(0);
						CricketGame.lastPitch = 0;
						return;
					case 7:
						setPitchLayout(1);
						CricketGame.lastPitch = 1;
						return;
					default:
						return;
				}
			} else {
				// Here the residue modulo 3 is the layout index.
				switch(i)
		        {
		        case 0:
		        case 3:
		        case 6:
		            setPitchLayout(0);
		            CricketGame.lastPitch = 0;
		            break;

		        case 1:
		        case 4:
		        case 7:
		            setPitchLayout(1);
		            CricketGame.lastPitch = 1;
		            break;

		        case 2:
		        case 5:
		        case 8:
		            setPitchLayout(2);
		            CricketGame.lastPitch = 2;
		            break;
		        }
			}
		} else
		if (deliveryState == 1 || deliveryState == 2 || deliveryState == 3) {
			// States 1 to 3 use the same rule shifted by three, so the layout is 3 plus the
			// residue modulo 3.
			switch(GameHost.randomBelow(79) % 9)
		    {
		    case 0:
		    case 3:
		    case 6:
		        setPitchLayout(3);
		        CricketGame.lastPitch = 3;
		        break;

		    case 1:
		    case 4:
		    case 7:
		        setPitchLayout(4);
		        CricketGame.lastPitch = 4;
		        break;

		    case 2:
		    case 5:
		    case 8:
		        setPitchLayout(5);
		        CricketGame.lastPitch = 5;
		        break;
		    }
		}
	}

	/**
	 * Each layout is eleven {x, y, n} triples. Layouts 0 to 5 share the first triple {273, 268,
	 * 80}, and layout 8 packs all eleven into a small cluster. An index with no case leaves
	 * soundPos as it was but is still stored as levelIndex.
	 */
	public final void setPitchLayout(int pitchTypeIndex) {
		switch (pitchTypeIndex) {
			case 0: {
				int[][] spots = {
					{ 273, 268, 80 },
					{ 315, 315, 360 },

					{ 444, 303, 80 },
					{ 416, 267, 180 },

					{ 341, 232, 80 },
					{ 208, 290, 360 },

					{ 140, 388, 360 },
					{ 566, 389, 180 },
					{ 609, 236, 360 },
					{ 395, 186, 300 },
					{ 109, 224, 360 } };

				game.soundPos = spots;
				break;
			}

			case 1: {
				int[][] spots = {
					{ 273, 268, 80 },
					{ 293, 321, 80 },
					{ 454, 305, 80 },
					{ 409, 267, 80 },
					{ 373, 240, 180 },
					{ 268, 246, 180 },

					{ 140, 388, 270 },
					{ 393, 420, 180 },
					{ 649, 336, 180 },
					{ 537, 208, 180 },
					{ 141, 207, 180 } 
				};

				game.soundPos = spots;
				break;
			}

			case 2: {
				int[][] spots = {
					{ 273, 268, 80 },
					{ 308, 314, 80 },
					{ 473, 296, 80 },
					{ 409, 267, 180 },
					{ 317, 236, 80 },
					{ 198, 277, 360 },

					{ 206, 414, 80 },
					{ 472, 413, 180 },
					{ 612, 239, 360 },
					{ 436, 187, 300 },
					{ 70, 344, 360 } 
				};

				game.soundPos = spots;
				break;
			}

			case 3: {
				int[][] spots = {
					{ 273, 268, 80 },
					{ 220, 253, 360 },
					{ 222, 298, 80 },
					{ 312, 319, 180 },
					{ 351, 291, 80 },
					{ 477, 299, 360 },

					{ 413, 266, 80 },
					{ 448, 242, 180 },
					{ 327, 233, 360 },
					{ 80, 354, 300 },
					{ 527, 202, 180 } 
				};

				game.soundPos = spots;
				break;
			}

			case 4: {
				int[][] spots = {
					{ 273, 268, 80 },
					{ 203, 284, 360 },
					{ 265, 308, 360 },
					{ 336, 318, 180 },
					{ 408, 310, 80 },
					{ 482, 292, 360 },

					{ 413, 267, 80 },
					{ 426, 239, 360 },
					{ 311, 233, 180 },
					{ 491, 414, 300 },
					{ 147, 211, 360 } 
				};

				game.soundPos = spots;
				break;
			}


			case 5: {
				int[][] spots = {
					{ 273, 268, 80 },
					{ 220, 253, 360 },
					{ 222, 298, 360 },
					{ 312, 319, 180 },
					{ 351, 291, 80 },
					{ 477, 299, 360 },

					{ 413, 266, 80 },
					{ 448, 242, 180 },
					{ 327, 233, 360 },
					{ 446, 418, 300 },
					{ 587, 227, 360 } 
				};
				
				game.soundPos = spots;
				break;
			}

			case 8:
			{
				int spots[][] = {
						{330, 193, 80},
						{337, 197, 360},
						{345, 199, 80},
						{356, 197, 180},
						{363, 193, 80},
						{366, 188, 360},
						{358, 182, 80},
						{350, 180, 180},
						{342, 180, 360},
						{333, 182, 80},
						{327, 187, 180}
				};
				game.soundPos = spots;
				break;
			}
		}
		
		// levelIndex is set on every call, and choose compares it with lastPitch before drawing.
		GameHost.levelIndex = pitchTypeIndex;
	}
}
