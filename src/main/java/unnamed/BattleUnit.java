/*
 * Holds one battle slot: its side, the fighter in it, its screen position and the damage figures
 * for the current turn. State 2 marks an empty or knocked-out slot, which draw skips; setFighter
 * sets state 0 only when it is given a fighter.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BattleUnit {
	public int animated = 0 ;
	private static Sprite crossSprite ;
	public int state = 2;
	public int team = 0;
	public Character fighter;
	public int ap = 0;
	public int apNeeded;
	public int posX, posY;
	public int damage = 0;
	public int extraDamage = 0 ;
	public static void loadSprite() {
		crossSprite = ResourceLoader.loadSprite("/image", "shizi.sprite","shizi.png");
	}

	public static void releaseSprite() {
		crossSprite = null;
	}
	public BattleUnit(int team,int slot) {
		this.team = team;
	}

	public final void setFighter(Character newFighter) {
		if (newFighter == null) {
			fighter = null;
			state = 2;
		} else {
			fighter = newFighter;
			state = 0;
		}
	}
	public final void draw(Graphics g){
		if (state==2) return;
		if (this.fighter==null) return ;
		// a defeated party member is drawn with the cross sprite
		if (fighter.getHp()<=0&&team!=0) {
			crossSprite.setPosition(posX,posY);
			crossSprite.paint(g, 0, 0);
		}else if (animated==0) {
			fighter.battleSprite.setPosition(posX,posY);
			fighter.battleSprite.paint(g, 0, 0);
			fighter.battleSprite.nextFrame();
		}else {
			fighter.battleSprite.paint(g, 0, 0);
		}
	}
}
