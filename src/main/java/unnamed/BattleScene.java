/*
 * Runs a turn-based battle between four enemy slots and four party slots and draws them. The
 * constructor fixes each slot's screen position. runBattle then loops: a WaitApBar picks the
 * acting unit, a BattleFlow plays its turn, and the scene clears per-turn damage, ticks buffs and
 * checks whether either side is down. selectedUnit is shared between runBattle and paint, so the
 * acting unit is drawn on top. The helper classes' static assets are loaded at the start of
 * runBattle and released after the loop ends.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleScene extends Scene {
	/**
	 * Every slot holds a BattleUnit object built in the constructor; a slot with no fighter stays
	 * in state 2.
	 */
	public BattleUnit[] enemyUnits = new BattleUnit[4];
	public BattleUnit[] playerUnits = new BattleUnit[4];
	/**
	 * Reset to null at the start of each turn, then set to the unit the AP wait picked; paint
	 * skips it in its loop and draws it last.
	 */
	private BattleUnit selectedUnit = null;

	private SaveGame player ;
	private Image maskImage = ResourceLoader.loadImage("/warPlayer", "mengban.png");
	public static boolean canEscape = true;
	public BattleScene(int id,SaveGame player){
		super(id);
		this.player = player;
		for (int i = 0; i < 4; i++) {
			enemyUnits[i] = new BattleUnit(0, i);
			playerUnits[i] = new BattleUnit(1, i);
		}
		
		// Enemies sit in the left columns at 1/6 and 2/6 of the width, and party units mirror them
		// at 5/6 and 4/6; rows run from 6/12 to 9/12 of the height. The division comes before the
		// multiply, so a 240 by 320 screen gives enemy x values 40 and 80 and rows from 26*6=156
		// to 234.
		enemyUnits[0].posX = GameConfig.screenWidth/6;
		enemyUnits[0].posY = GameConfig.screenHeight/12*6;
		enemyUnits[1].posX = GameConfig.screenWidth/6*2;
		enemyUnits[1].posY = GameConfig.screenHeight/12*7;
		enemyUnits[2].posX = GameConfig.screenWidth/6*2;
		enemyUnits[2].posY = GameConfig.screenHeight/12*8;
		enemyUnits[3].posX = GameConfig.screenWidth/6;
		enemyUnits[3].posY = GameConfig.screenHeight/12*9;
		
		playerUnits[0].posX = GameConfig.screenWidth/6*5;
		playerUnits[0].posY = GameConfig.screenHeight/12*6;
		playerUnits[1].posX = GameConfig.screenWidth/6*4;
		playerUnits[1].posY = GameConfig.screenHeight/12*7;
		playerUnits[2].posX = GameConfig.screenWidth/6*4;
		playerUnits[2].posY = GameConfig.screenHeight/12*8;
		playerUnits[3].posX = GameConfig.screenWidth/6*5;
		playerUnits[3].posY = GameConfig.screenHeight/12*9;
	}
	/**
	 * Loads the battle assets, then runs one turn per loop pass. The AP wait picks the acting unit
	 * and BattleFlow plays its action. The result is 3 when the party escapes, 0
	 * when the enemies are defeated, and 1 when the party is defeated and revival is declined.
	 */
	public final IntHolder runBattle() {
		WaitApBar.loadSprite();
		BattleFlow.loadAssets();
		SelectMenu.loadImages();
		WarMenuScreen.loadAssets();
		BattleUnit.loadSprite();
		BattleFlow flow;
		boolean escaped;
		boolean allDown;
		IntHolder result;
		int i ;
		turns : for(;;){
			selectedUnit = null;
			// A new AP bar is built from both sides each turn and removed by its key before the
			// BattleFlow is added, so only one of the two overlays is on screen at a time.
			WaitApBar apBar = new WaitApBar(enemyUnits, playerUnits);
			screen.add(apBar);
			selectedUnit = apBar.getCurrent();
			screen.remove(WaitApBar.WAIT_AP_KEY);

			flow = new BattleFlow(enemyUnits, playerUnits, selectedUnit, player);
			screen.add(flow);
			// A true result means the party escaped, which ends the battle at once with result 3
			// and skips the end-of-turn checks.
			escaped = flow.playTurn();
			screen.remove(BattleFlow.warActionId);

			if(escaped){
				result = new IntHolder();
				result.value = 3;
				break turns;
			}

			// result: 0 = enemies defeated, 1 = party defeated, 2 = battle goes on
			allDown = true;
			result = new IntHolder();
			result.value = 2;
			// Per-turn reset of damage. A buff counts down, and once buffTurns is 0 at turn end,
			// turnSpeedLoss is cleared.
			for(i = 0;i<4;i++){
				if(enemyUnits[i].fighter!=null){
					enemyUnits[i].damage = 0 ;
					enemyUnits[i].extraDamage = 0 ;
					if(enemyUnits[i].state!=2){
						if(enemyUnits[i].fighter.buffTurns > 0) {
							enemyUnits[i].fighter.buffTurns--;
						}else{
							enemyUnits[i].fighter.turnSpeedLoss = 0;
						}
					}

				}
				if(playerUnits[i].fighter!=null){
					playerUnits[i].damage = 0 ;
					playerUnits[i].extraDamage = 0 ;
					if(playerUnits[i].state!=2){
						if(playerUnits[i].fighter.buffTurns > 0) {
							playerUnits[i].fighter.buffTurns--;
						}else{
							playerUnits[i].fighter.turnSpeedLoss = 0;
						}
					}

				}
			}
			// An enemy at 0 hp or less is emptied to state 2 here, so the enemy side counts as all
			// down once every slot that still had a fighter is in state 2; a slot with no fighter
			// does not count as alive.
			for(i = 0;i<enemyUnits.length;i++){
				if(enemyUnits[i].fighter!=null){
					if(enemyUnits[i].state!=2&&enemyUnits[i].fighter.getHp()<=0){
						enemyUnits[i].fighter = null;
						enemyUnits[i].state = 2;
					}
					if(enemyUnits[i].state==2){
						result.value = 2;
					}else{
						allDown = false;
					}
				}
			}
			if (allDown) {
				result.value = 0;
			}else{
				allDown = true;
				// Party units at 0 hp keep their fighter and count as down, like state-2 slots;
				// the scan stops at the first member still alive, leaving allDown false.
				for(i = 0;i<playerUnits.length;i++){
					if(playerUnits[i].fighter!=null){
						if(playerUnits[i].state!=2&&playerUnits[i].fighter.getHp()<=0){
							result.value = 2;
						}else if(playerUnits[i].state==2){
							result.value = 2;
						}else{
							allDown = false;
							break;
						}
					}
				}
				if (allDown) {
					result.value = 1;
				}
			}
			// Any result other than 2 ends the loop, except a defeat with a confirmed revival
			// purchase, which goes on to the next turn.
			if(result.value!=2){
				if(result.value==1){
					// buying a revival restores the party and continues the fight
					if(ConfirmScreen.confirmSmsCharge("交2元钱可以重生，并可继续进行战斗。\r\n是否重生", "购买重生", screen, 2)==1){
						// The hero and members with a nonzero partyStatus get their hp and mp refilled.
						// The loop then continues with another turn.
						player.hp = player.getMaxHp();
						player.mp = player.getMaxMp();
						for(i=0;i<player.partyMembers.length;i++){
							if(player.partyMembers[i].partyStatus != 0){

								player.partyMembers[i].hp   = player.partyMembers[i].getMaxHp();
								player.partyMembers[i].mp	= player.partyMembers[i].getMaxMp();
							}
						}
						// Revival also adds five of the item labelled 技能石 to the inventory.
						ShopItem skillStone = (ShopItem)new ShopItem().copyByName("技能石");
						skillStone.count = 5;
						player.inventory.addItem(skillStone);
					}else{
						break turns;
					}
				}else{
					break turns;
				}
			}
		}
		// Every exit from the loop reaches this point, so the static assets loaded above are
		// released whatever the outcome.
		WaitApBar.releaseSprite();
		BattleFlow.releaseAssets();
		SelectMenu.unloadImages();
		WarMenuScreen.unloadAssets();
		BattleUnit.releaseSprite();
		return result;
	}
	public final void paint(Graphics g) {
		// Tiles the mask image every 20 pixels from the top down to 20 pixels past the screen
		// height.
		for(int i=0;i<GameConfig.screenHeight+20;i+=20)
			g.drawImage(maskImage, 0, i, 0);
		for(int i=0;i<4;i++){
			if(!enemyUnits[i].equals(selectedUnit)) enemyUnits[i].draw(g);
			if(!playerUnits[i].equals(selectedUnit)) playerUnits[i].draw(g);
		}
		if(selectedUnit!=null) selectedUnit.draw(g);
	}
	public final void update() {
	}
	public final void onEnter() {
	}
	public final void onExit() {
	}
	public final void release() {
	}
}
