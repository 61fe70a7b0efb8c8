package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Turn-order gauge. Each tick every living unit adds its turnSpeed to its ap, and the first
 * unit to reach its apNeeded takes the turn.
 */
public final class WaitApBar extends Scene
{
	public static final int WAIT_AP_KEY = "waitAP".hashCode();
	private Vector units;
	private BattleUnit current;
	private static Sprite sprite = null;

	public static void loadSprite()
	{
		sprite = ResourceLoader.loadSprite("/fightHead", "zhandoutouxiang.sprite", "zhandoutouxiang.png");
	}

	public static void releaseSprite()
	{
		sprite = null;
	}

	public WaitApBar(BattleUnit[] teamA, BattleUnit[] teamB)
	{
		super(WAIT_AP_KEY);
		units = new Vector();
		current = null;
		int maxSpeed = 0;
		// teamB is queued before teamA, so on a tick where several units fill up, the teamB unit
		// earlier in the list wins. Units with state 2 are left out. Each array must hold at least
		// 4 entries.
		for (int k = 0; k < 4; k++)
		{
			if (teamB[k].state == 2)
			{
				continue;
			}
			units.addElement(teamB[k]);
			if (maxSpeed < teamB[k].fighter.turnSpeed)
			{
				maxSpeed = teamB[k].fighter.turnSpeed;
			}
		}
		
		for (int k = 0; k < 4; k++)
		{
			if (teamA[k].state == 2)
			{
				continue;
			}
			units.addElement(teamA[k]);
			if (maxSpeed < teamA[k].fighter.turnSpeed)
			{
				maxSpeed = teamA[k].fighter.turnSpeed;
			}
		}
		
		// All units share one apNeeded, so the strongest fills in 50 ticks. Example: max turnSpeed 10
		// gives apNeeded 500, and a turnSpeed-5 unit then needs 100 ticks.
		int gaugeMax = maxSpeed * 50;
		for (int j = 0; j < units.size(); j++)
		{
			BattleUnit unit = (BattleUnit)units.elementAt(j);
			unit.apNeeded = gaugeMax;
		}
	}

	public final BattleUnit getCurrent()
	{
		start();
		return current;	
	}

	public final void paint(Graphics graphics)
	{
		graphics.setColor(16777215);
		graphics.drawRect(GameConfig.screenWidth - 120, 21, 100, 1);
		int barWidth = 100;
		int filled = 0;
		for (int i = 0; i < units.size(); i++)
		{
			BattleUnit unit = (BattleUnit)units.elementAt(i);
			// Icon x over the 100 px bar. Example: ap 250 of apNeeded 500 is 50 px. The -4 offset
			// centres the icon on that point.
			filled = barWidth * unit.ap / unit.apNeeded;
			sprite.setDirection(unit.fighter.portraitFrame);
			sprite.setPosition(GameConfig.screenWidth - 120 + filled - 4, 14);
			sprite.paint(graphics, 0, 0);
		}
	}

	public final void afterRender()
	{
		int ready;
		super.afterRender();
		// every living unit fills its gauge; the first one to reach apNeeded takes the turn
		for (int i = 0; i < units.size(); i++)
		{
			ready = 0;
			BattleUnit unit = (BattleUnit)units.elementAt(i);
			if (unit.fighter.getHp() > 0)
			{
				unit.ap += unit.fighter.getTurnSpeed();
				if (unit.ap >= unit.apNeeded)
				{
					// Subtracting apNeeded keeps the overshoot for the next round instead of
					// losing it.
					unit.ap -= unit.apNeeded;
					ready = 1;
				}
			}
			if (ready == 1)
			{
				current = unit;
				close();
				// Returning at once means units later in the list do not gain ap on the tick
				// a turn is given.
				return;
			}
		}
	}

	public final void update() {}

	public final void onEnter() {}

	public final void onExit() {}

	public final void onDestroy() {}
}
