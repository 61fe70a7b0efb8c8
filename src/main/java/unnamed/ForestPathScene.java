/*
 * Plays the forest-path map and its step-11 cutscene. run loads the map, rebuilds the random enemy
 * pool from main-quest progress and adds decorations. Only when the quest is at step 11 does run
 * create the four cutscene Walkers. enterScene, under the same step-11 test, moves the party
 * toward three beasts and starts a battle. On a win it plays a scripted conversation, sets the
 * quest to 13 and switches to scene 村庄. onDialogClosed maps the two exit dialogs to neighbouring
 * scenes.
 */
package unnamed;

import java.util.Vector;

import Easygame.yl2.main.GameEngine;

public final class ForestPathScene extends MapScene implements Runnable
{
	/**
	 * Cutscene sprites are null unless run saw quest step 11.
	 */
	private Walker wolf;
	private Walker mushroom;
	private Walker tiger;
	private Walker villager;

	public ForestPathScene(GameEngine host)
	{
		sceneHost = host;
	}

	public final void enterScene()
	{
		super.enterScene();
		// The cutscene runs only at main-quest step 11. run applies the same test when it creates
		// the Walkers used here, so run must have executed first.
		if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 11)
		{
			// selectedSlot picks one of two entry points, 1 or 0. Any other value leaves the party
			// where it already was.
			if (selectedSlot == 1)
			{
				playerSprite.setPosition(236, 79);
				playerSprite.setDirection(1);
				secondPartySprite.setPosition(247, 54);
				secondPartySprite.setDirection(1);
			}
			if (selectedSlot == 0)
			{
				playerSprite.setPosition(54, 164);
				playerSprite.setDirection(3);
				secondPartySprite.setPosition(33, 153);
				secondPartySprite.setDirection(3);
			}
			wolf.setPosition(184, 219);
			wolf.setDirection(0);
			mushroom.setPosition(156, 229);
			mushroom.setDirection(0);
			tiger.setPosition(184, 235);
			tiger.setDirection(0);

			firstPartySprite.setPosition(267, 233);
			firstPartySprite.setDirection(2);
			villager.setPosition(257, 216);
			villager.setDirection(2);

			mapView.sprites.addElement(wolf);
			mapView.sprites.addElement(mushroom);
			mapView.sprites.addElement(tiger);
			mapView.sprites.addElement(firstPartySprite);
			mapView.sprites.addElement(villager);
			mapView.sprites.addElement(secondPartySprite);

			// Player input stays off for the whole cutscene and is turned back on at the end of
			// this block, whichever way the battle ends.
			mapView.setInputEnabled(false);
			mapView.screen.add(narration);
        
			narration.open("法克", "看，是丽丝和她叔叔，他们好像被野兽围攻。", secondPartySprite, 1);
			narration.open("修兰特", "走，先帮他们把这些野兽打跑，要不然谁都逃不了。", playerSprite, 1);
			// The narration dialog is taken off the screen by its id after the lines.
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			// Both party members walk together to the fight. Each path starts at the sprite's
			// current position and ends at a point beside the beasts that depends on the entry
			// side.
			ActionSequence partyWalk = new ActionSequence("move".hashCode());
			// The sequence is marked blocking, and its "move" key is used to remove it once start
			// returns.
			partyWalk.setBlocking(true);
			
			if (selectedSlot == 1)
			{

				playerSprite.resetPath();
				playerSprite.getPath().add(new MoveStep(playerSprite.x, playerSprite.y, 2, 2, 1, 0));
				playerSprite.getPath().add(new MoveStep(217, 237, 2, 2, 2, 0));
				secondPartySprite.resetPath();
				secondPartySprite.getPath().add(new MoveStep(secondPartySprite.x, secondPartySprite.y, 2, 2, 1, 0));
				secondPartySprite.getPath().add(new MoveStep(224, 213, 2, 2, 2, 0));
			} else
			{
				playerSprite.resetPath();
				playerSprite.getPath().add(new MoveStep(playerSprite.x, playerSprite.y, 2, 2, 1, 0));
				playerSprite.getPath().add(new MoveStep(115, 234, 2, 2, 3, 0));
				secondPartySprite.resetPath();
				secondPartySprite.getPath().add(new MoveStep(secondPartySprite.x, secondPartySprite.y, 2, 2, 1, 0));
				secondPartySprite.getPath().add(new MoveStep(112, 207, 2, 2, 3, 0));
			}
			
			partyWalk.add(playerSprite);
			partyWalk.add(secondPartySprite);
			mapView.screen.add(partyWalk);
			partyWalk.start();
			mapView.screen.remove("move".hashCode());


			Vector enemies = new Vector();
			// Type 32 is not 64, so EnemyUnit levels each beast to the player's level minus 2, at
			// least 1. Example: level 6 gives 4. The name picks the sprite.
			EnemyUnit enemy1 = new EnemyUnit(32, "魔虎", gameState);
			EnemyUnit enemy2 = new EnemyUnit(32, "蘑菇怪", gameState);
			EnemyUnit enemy3 = new EnemyUnit(32, "野狼", gameState);
			enemies.addElement(enemy1);
			enemies.addElement(enemy2);
			enemies.addElement(enemy3);

			String battleResult = null;
			// The battle result string is shown in a tip popup and the aftermath plays. The else
			// branch hands over to handleDefeat.
			if ((battleResult = runBattle(enemies)) != "")
			{
				GameTipPopup tip = new GameTipPopup();
				mapView.screen.add(tip);
				tip.setText(battleResult);
				mapView.screen.remove(GameTipPopup.tipId);

				// After the fight the party takes the spots that firstPartySprite and the villager
				// held before it, and those two are moved to the left of them.
				firstPartySprite.setDirection(3);
				firstPartySprite.setPosition(228, 235);
				villager.setPosition(217, 215);
				villager.setDirection(3);

				playerSprite.setPosition(267, 233);
				playerSprite.setDirection(2);
				secondPartySprite.setPosition(257, 216);
				secondPartySprite.setDirection(2);

				mapView.sprites.addElement(playerSprite);
				mapView.sprites.addElement(secondPartySprite);
				mapView.sprites.addElement(firstPartySprite);
				mapView.sprites.addElement(villager);

				mapView.screen.add(narration);
				
				// 战斗结束，丽思跟你的cutscene
				narration.open("丽丝", "你们俩怎么来了？", firstPartySprite, 1);
				narration.open("修兰特", "我打出去见见世面。", playerSprite, 1);
				narration.open("丽丝", "哦还真是奇怪，你那个古怪的师父会同意你去冒险？", firstPartySprite, 1);
				narration.open("修兰特", "是师父说这对我的成长有所帮助。", playerSprite, 1);
				narration.open("丽丝", "那他呢？", firstPartySprite, 1);
				narration.open("法克", "哈哈，我打算带着修兰特出去冒险，怎么样？丽丝，是不是很羡慕呢。", secondPartySprite, 1);
				narration.open("丽丝", "哼我看啊，一定是你死皮赖脸的贴着人家不放吧。", firstPartySprite, 1);
				narration.open("法克", "你胡说。", secondPartySprite, 1);
				mapView.screen.remove(SpeakDialog.DIALOG_ID);

				// The wolf starts at x 41 and walks with the tiger to x 184, each passing through
				// an intermediate point.
				wolf.setPosition(41, wolf.y);
				// mushroom is moved here, but only wolf and tiger are added and animated below.
				mushroom.setPosition(50, mushroom.y);
				mapView.sprites.addElement(wolf);
				mapView.sprites.addElement(tiger);

				ActionSequence beastWalk = new ActionSequence("move".hashCode());
				beastWalk.setBlocking(true);
				wolf.resetPath();
				wolf.setFrame((byte)2, 0);
				wolf.getPath().add(new MoveStep(164, wolf.y, 1, 1, 1, 0));
				wolf.getPath().add(new MoveStep(184, wolf.y, 1, 1, 3, 0));
				tiger.resetPath();
				tiger.setFrame((byte)2, 0);
				tiger.getPath().add(new MoveStep(170, tiger.y, 1, 1, 1, 0));
				tiger.getPath().add(new MoveStep(184, tiger.y, 1, 1, 3, 0));
				beastWalk.add(wolf);
				beastWalk.add(tiger);
				mapView.screen.add(beastWalk);
				beastWalk.start();
				mapView.screen.remove("move".hashCode());
				
				// firstPartySprite is shifted 15 px right and 15 px down.
				firstPartySprite.setPosition(firstPartySprite.x + 15, firstPartySprite.y + 15);
				// After the walk the villager and both beasts leave the map before the closing
				// lines.
				mapView.sprites.removeElement(villager);
				mapView.sprites.removeElement(wolf);
				mapView.sprites.removeElement(tiger);

				// The closing lines go through showNarration, not through the narration.open calls
				// wrapped in add and remove.
				showNarration("丽丝", "啊！", firstPartySprite, 1);
				showNarration("法克", "怎么办，修兰特，她晕了。", secondPartySprite, 1);
				showNarration("修兰特", "先把他们带回去吧。", playerSprite, 1);
				// Moving the quest from 11 to 13 makes the step-11 test fail on later entries.
				// selectedSlot 1 is set before the scene switch.
				gameState.quests.find("主线剧情").value = 13;
				selectedSlot = 1;
				sceneHost.changeScene("村庄", mapView.screen);
			} else
			{
				handleDefeat();
			}
			mapView.setInputEnabled(true);
		}
	}

	public final void run()
	{	
		mapView.loadMap("/map", "senlin3.map");
		mapView.title = "森林小道";
		// The enemy pool is rebuilt from scratch each time. 魔虎 and 野狼 get four entries each. With
		// guildJoined and banditsRoaming both set the list holds 15 names.
		enemyNames.removeAllElements();
		// Below step 8 the pool stays empty after removeAllElements.
		if (gameState.quests.find("主线剧情").value >= 8)
		{
			enemyNames.addElement("魔虎");
			enemyNames.addElement("野狼");
			enemyNames.addElement("魔虎");
			enemyNames.addElement("野狼");
			if (guildJoined)
			{
				enemyNames.addElement("佣兵战士");
				enemyNames.addElement("佣兵牧师");
				enemyNames.addElement("佣兵弓箭手");
				enemyNames.addElement("佣兵盗贼");
				enemyNames.addElement("佣兵法师");
			}
			if (banditsRoaming)
			{
				enemyNames.addElement("山贼喽罗");
				enemyNames.addElement("山贼强盗");
			}
			enemyNames.addElement("魔虎");
			enemyNames.addElement("野狼");
			enemyNames.addElement("魔虎");
			enemyNames.addElement("野狼");
		}

		// Decorations are appended on every call to run.
		mapView.sprites.addElement(new DelayedSprite(grassSprite, 55, 119, 1));
		mapView.sprites.addElement(new DelayedSprite(flowerSprite, 106, 134, 1));
		mapView.sprites.addElement(new DelayedSprite(grassSprite, 128, 187, 2));
		mapView.sprites.addElement(new DelayedSprite(bugSprite, 51, 277, 1));
		mapView.sprites.addElement(new DelayedSprite(bugSprite, 224, 93, 2));
		mapView.sprites.addElement(new DelayedSprite(flowerSprite, 219, 132, 1));
		mapView.sprites.addElement(new DelayedSprite(grassSprite, 56, 318, 3));

		// The four Walkers are created only here, under the same step-11 test that enterScene
		// uses.
		if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 11)
		{
			wolf = new Walker(ResourceLoader.loadSprite("/warEnemy", "lang.sprite", "yeLang.png"));
			mushroom = new Walker(ResourceLoader.loadSprite("/warEnemy", "mogu.sprite", "mogu.png"));
			tiger = new Walker(ResourceLoader.loadSprite("/warEnemy", "mohu.sprite", "mohu.png"));
			villager = new Walker(ResourceLoader.loadSprite("/npc", "cunmin1.sprite", "cunmin1.png"));
		}

		storyPanel.enabled = true;
	}

	public final void onDialogClosed(int dialogId)
	{
		super.onDialogClosed(dialogId);
		// With no host, no scene change is possible, so the exits are skipped. The superclass
		// handler has already run.
		if (sceneHost == null)
		{
			return;
		}
		// Dialog id 0 leads to 森林 with slot 3, and id 1 leads to 森林深处 with slot 0. Other ids do
		// nothing here.
		if (dialogId == 0)
		{
			selectedSlot = 3;
			sceneHost.changeScene("森林", mapView.screen);
		}
		if (dialogId == 1)
		{
			selectedSlot = 0;
			sceneHost.changeScene("森林深处", mapView.screen);
		}
	}
}
