package unnamed;

/**
 * The match data: the scorecard of the current innings, the two sides, the difficulty and the awards.
 */
public final class Game
{
	public Ball table;
	public int battingTeam, bowlingTeam;
	public int difficulty;
	public int selectedIndex;
	public int matchAwardPlayer, matchAwardTeam;
	public int seriesAwardPlayer, seriesAwardTeam;
	public boolean needsRefresh;

	public Game()
	{
		table = new Ball();
		difficulty = 1;
		init();
	}

	/** A fresh innings card: 11 batters in order, 9 bowlers from the tail up; the first two batters in, the first bowler on. */
	public final void init()
	{
		table.allocate(11, 9);
		table.reset();
		for (int i = 0; i < table.itemCount; i++)
			table.items[i].slot = i;
		for (int i = 0; i < table.linkCount; i++)
		{
			table.links[i].slot = table.itemCount - 1 - i;
			table.linkValues[i] = i;
		}
		table.value7 = 1;
		selectedIndex = -1;
		matchAwardPlayer = -1;
		matchAwardTeam = -1;
		seriesAwardPlayer = -1;
		seriesAwardTeam = -1;
		needsRefresh = true;
	}

	public final void setTeams(int batting, int bowling)
	{
		battingTeam = batting;
		bowlingTeam = bowling;
		needsRefresh = true;
	}

	/**
	 * The ball TurnState has just recorded, on the card: striker (value6) and bowler (value8) figures, totals, the next batsman
	 * after a wicket.
	 */
	public final void recordBall(int runs)
	{
		TurnState playerControl = GameScreen.game2.playerControl;
		Ball card = table;
		MoveState striker = card.items[card.value6];
		StateSnapshot2 bowler = card.links[card.value8];
		boolean wide = playerControl.hasFlag(0x80);
		boolean noBall = playerControl.hasFlag(0x40);
		int extras = wide || noBall ? 1 : 0;
		striker.x += runs;
		if (!wide)
			striker.y++;
		if (playerControl.hasFlag(0x100))
		{
			striker.height++;
			bowler.velocityX++;
		}
		if (playerControl.hasFlag(0x200))
		{
			striker.deltaX++;
			bowler.velocityY++;
		}
		if (!wide && !noBall)
		{
			bowler.x++;
			card.value2++;
		}
		bowler.width += runs + extras;
		card.value0 += runs + extras;
		card.value3 += extras;
		if (wide)
			card.value4++;
		if (noBall)
			card.value5++;
		if (playerControl.hasLane())
		{
			int how = 1;
			while (how < 6 && !playerControl.hasFlag(1 << how))
				how++;
			int out = playerControl.getLane() == playerControl.primaryAlt ? card.value6 : card.value7;
			card.items[out].speed = 142 + how;
			if (how != 3)
				bowler.height++;
			card.value1++;
			int next = Math.max(card.value6, card.value7) + 1;
			if (next < card.itemCount)
			{
				if (out == card.value6)
					card.value6 = next;
				else
					card.value7 = next;
			}
		}
		if (playerControl.hasFlag(0x400))
		{
			bowler.frame++;
			if (playerControl.hasFlag(0x2000))
				bowler.y++;
		}
	}
}
