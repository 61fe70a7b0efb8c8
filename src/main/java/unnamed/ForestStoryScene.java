package unnamed;

import Easygame.yl2.main.GameEngine;
import java.util.Vector;

/**
 * Forest scene whose story beats are keyed to the stage of the "主线剧情" quest: the chest at stage
 * 10, the bandit ambush at 26, the priest at 42, and an immediate exit to another scene from stage
 * 45 on.
 */
public final class ForestStoryScene
        extends MapScene
        implements Runnable
{
	private GameTipPopup dialogBox;
	private Sprite boxSprite;
	private Walker chiefSprite;
	private Walker banditSprite;

	private Walker childSprite;
	private Walker priestSprite;

	public ForestStoryScene(GameEngine sceneHost)
	{
		this.sceneHost = sceneHost;
	}

	public final void enterScene()
	{
		super.enterScene();
		if (gameState.quests.find("主线剧情") != null &&
				gameState.quests.find("主线剧情").value == 26)
		{
			mapView.setInputEnabled(false);
			mapView.centerOn(chiefSprite, 160, 189);
			playerSprite.setPosition(278, 233);
			playerSprite.setDirection(2);
			firstPartySprite.setPosition(303, 211);
			firstPartySprite.setDirection(2);
			secondPartySprite.setPosition(297, 244);
			secondPartySprite.setDirection(2);

			mapView.sprites.addElement(chiefSprite);
			mapView.sprites.addElement(banditSprite);


			// Nodes are {x, y, 0}. The last node sits 30 px above the chief, so the bandit stops just
			// above him. With the chief at 160,189 the walk ends at 160,159.
			int nodes[][] =
			{
				{177, 40, 0},
				{153, 96, 0},
				{chiefSprite.x, chiefSprite.y - 30, 0},
			};
			// This scene is passed as the listener. onEventA continues the stage-26 scene when it
			// receives the bandit or the player.
			drawPath(banditSprite, this, nodes, (byte)1, (byte)1, 2);
		}
		if (gameState.quests.find("主线剧情") != null &&
				gameState.quests.find("主线剧情").value == 42)
		{
			mapView.setInputEnabled(false);
			// bellState picks the branch here and again in onEventA. A value of 1 adds the
			// bell tip and the narration line, and the later branch for 1 lets the child survive.
			if(bellState == 1)
			{
				dialogBox = new GameTipPopup();
				mapView.screen.add(dialogBox);
				dialogBox.setText("叮铃铃~~~~\n叮铃铃~~~~");
				mapView.screen.remove(GameTipPopup.tipId);
				showNarration("丽丝", "听！就在前面，快点！", firstPartySprite, 1);
			}

			// Each path starts at the sprite's current position, so the walk begins where the
			// sprite was placed in run.
			int nodes[][] =
			{
				{playerSprite.x, playerSprite.y, 0},
				{152, playerSprite.y, 0},
				{109, 175, 0},
			};
			drawPath(playerSprite, this, nodes, (byte)2, (byte)0, 2);

			nodes = new int[][]
			{
				{firstPartySprite.x, firstPartySprite.y, 0},
				{174, firstPartySprite.y, 0},
				{146, 165, 0},
			};
			drawPath(firstPartySprite, this, nodes, (byte)2, (byte)0, 2);
		}
		if (gameState.quests.find("主线剧情") != null &&
				gameState.quests.find("主线剧情").value >= 45)
		{
			mapView.setInputEnabled(false);
			showNarration("修兰特", "好了，我们快进去吧。", playerSprite, 1);
			mapView.setInputEnabled(true);
			// The stage-45 exit uses slot 1. The dialog-0 exit in onDialogClosed uses slot 0.
			selectedSlot = 1;
			sceneHost.changeScene("伯爵府十三", mapView.screen);
		}
	}

	public final void run()
	{
		// Builds the map, the random enemy list, the decorations and the actors for the current
		// stage. storyPanel.enabled is set only after all of that is in the sprite list.
		mapView.loadMap("/map", "senlin4.map");
		mapView.title = "森林深处";
		enemyNames.removeAllElements();
		// The enemy list stays empty before stage 8. From stage 8 on, the order is two wolves, the
		// mercenaries if guildJoined, the bandits if banditsRoaming, then two more wolves.
		if (gameState.quests.find("主线剧情").value >= 8)
		{
			enemyNames.addElement("野狼");
			enemyNames.addElement("野狼");
			if (guildJoined)
			{
				enemyNames.addElement("佣兵战士");
				enemyNames.addElement("佣兵牧师");
				enemyNames.addElement("佣兵弓箭手");
				enemyNames.addElement("佣兵盗贼");
				enemyNames.addElement("佣兵法师");
			}
			// banditsRoaming is set in onEventA after the stage-26 fight, so bandits join the encounters
			// only after that scene.
			if (banditsRoaming)
			{
				enemyNames.addElement("山贼喽罗");
				enemyNames.addElement("山贼强盗");
			}
			enemyNames.addElement("野狼");
			enemyNames.addElement("野狼");
		}
		//add flower and grass
		mapView.sprites.addElement(new DelayedSprite(grassSprite, 48, 40, 1));
		mapView.sprites.addElement(new DelayedSprite(grassSprite, 37, 142, 1));
		mapView.sprites.addElement(new DelayedSprite(flowerSprite, 53, 170, 1));
		mapView.sprites.addElement(new DelayedSprite(grassSprite, 11, 236, 2));
		mapView.sprites.addElement(new DelayedSprite(grassSprite, 65, 287, 1));
		mapView.sprites.addElement(new DelayedSprite(flowerSprite, 63, 293, 2));

		mapView.sprites.addElement(new DelayedSprite(grassSprite, 285, 277, 1));
		mapView.sprites.addElement(new DelayedSprite(bugSprite, 186, 40, 1));

		mapView.sprites.addElement(new DelayedSprite(grassSprite, 249, 131, 2));
		mapView.sprites.addElement(new DelayedSprite(bugSprite, 212, 200, 1));

		mapView.sprites.addElement(new DelayedSprite(grassSprite, 266, 207, 2));
		mapView.sprites.addElement(new DelayedSprite(flowerSprite, 303, 177, 1));

		if (gameState.quests.find("主线剧情") != null &&
				gameState.quests.find("主线剧情").value == 10)
		{
			dialogBox = new GameTipPopup();
			boxSprite = ResourceLoader.loadSprite("/npc", "box.sprite", "box.png");
			boxSprite.setPosition(43, 47);

			mapView.sprites.addElement(boxSprite);
		}
		if (gameState.quests.find("主线剧情") != null &&
				gameState.quests.find("主线剧情").value == 26)
		{
			// enterScene's stage-26 branch dereferences chiefSprite and banditSprite. They are
			// created only here, so this must run first for the same stage.
			chiefSprite = new Walker(ResourceLoader.loadSprite("/npc", "Tom.sprite", "Tom.png"));

			banditSprite = new Walker(ResourceLoader.loadSprite("/npc", "cunmin1.sprite", "cunmin1.png"));

			chiefSprite.setDirection(1);
			banditSprite.setFrame((byte)0, 0);
			banditSprite.setFrame((byte)1, 1);
			banditSprite.setFrame((byte)2, 2);
			banditSprite.setFrame((byte)3, 3);

			mapView.sprites.addElement(secondPartySprite);
			mapView.sprites.addElement(firstPartySprite);
		}
		if (gameState.quests.find("主线剧情") != null &&
				gameState.quests.find("主线剧情").value == 42)
		{
			// childSprite and priestSprite exist only from here. The stage-42 branches of onEventA
			// use them.
			childSprite = new Walker(ResourceLoader.loadSprite("/npc", "xiaohaimove.sprite", "xiaohaimove.png"));
			priestSprite = new Walker(ResourceLoader.loadSprite("/npc", "Fake.sprite", "Fake.png"));

			childSprite.setDirection(1);
			childSprite.setPosition(141, 123);
			priestSprite.setDirection(1);
			priestSprite.setPosition(124, 135);
			playerSprite.setDirection(2);
			playerSprite.setPosition(266, 251);
			firstPartySprite.setDirection(2);
			firstPartySprite.setPosition(293, 216);

			mapView.sprites.addElement(childSprite);
			mapView.sprites.addElement(priestSprite);
			mapView.sprites.addElement(firstPartySprite);
		}
		storyPanel.enabled = true;
	}

	public final void faceEachOther(SpriteBase e)
	{
		// Runs only at stage 10. The stage moves to 11 below, so the chest can be opened only
		// once.
		if (e.equals(boxSprite) && gameState.quests.find("主线剧情").value == 10)
		{
			mapView.setInputEnabled(false);
			boxSprite.setDirection(1);
			// Layer 2 is set alongside the opened animation.
			boxSprite.layer = 2;

			mapView.screen.add(dialogBox);
			dialogBox.setText("得到技能石×1");
			mapView.screen.remove(GameTipPopup.tipId);

			MenuItem sItem;
			// max serves as the held count. A new entry starts at 1, and an existing one is raised
			// by one, for example 2 to 3.
			if ((sItem = gameState.inventory.findItem("技能石")) == null)
			{
				ShopItem item = (ShopItem)new ShopItem().copyByName("技能石");
				item.count = 1;

				gameState.inventory.addItem(item);
			}
			else sItem.count++;

			playerSprite.setPosition(52 , 56);
			playerSprite.setDirection(0);
			secondPartySprite.setPosition(83 , 45);
			secondPartySprite.setDirection(1);
			secondPartySprite.setDirection(0);
			mapView.sprites.addElement(secondPartySprite);

			mapView.screen.add(narration);
			narration.open("修兰特", "就是这个？", playerSprite, 1);
			narration.open("法克", "是啊，先说好了，东西拿到了，你可不能丢下我不管。", secondPartySprite, 1);
			narration.open("修兰特", "…………哼，你当我是什么人。", playerSprite, 1);
			narration.open("法克", "那好，我们先回去吧！", secondPartySprite, 1);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);	
			rebuildPartySprites();
			gameState.quests.find("主线剧情").value = 11;
			gameState.quests.find("主线剧情").prefix = "得到一个技能石，那就快点回去哦！";
			mapView.setInputEnabled(true);
		}
	}

	public final void onEventA(int moveType, Object sprite)
	{
		// Each walk's listener is dropped on arrival, so a later walk of the same (static) party
		// walker elsewhere does not call back into these scenes.
		((Walker) sprite).setListener(null);
		// The bandit's arrival plays the bandit talk. It then walks the three party members
		// toward the chief, and the player's arrival triggers the next branch.
		if (sprite.equals(banditSprite) && gameState.quests.find("主线剧情").value == 26)
		{
			mapView.screen.add(narration);
			narration.open("山贼", "长官，最近我们可是抢了不少东西了，兄弟们看上了几件东西，能不能……", banditSprite, 1);
			chiefSprite.setDirection(0);
			narration.open("山贼头目", "蠢货，告诉你多少次了，我们现在是强盗。不是在军队，在这里要叫我头。知道了没有？", chiefSprite, 1);
			narration.open("山贼", "是，是头。那这次？", banditSprite, 1);
			narration.open("山贼头目", "这次是需要上交给大人的，不过我这里还有点，给兄弟们分了吧。", chiefSprite, 1);
			narration.open("山贼", "哎，又白干了，其它营的兄弟们怎么就能抓到肥羊啊。", banditSprite, 1);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);

			int playerNodes[][] =
			{
				{playerSprite.x, playerSprite.y, 0},
				{243, 233, 0},
				{185, 201, 0},
			}, firstNodes[][] =
			{
				{firstPartySprite.x, firstPartySprite.y, 0},
				{230, 207, 0},
				{204, 209, 0},
			}, secondNodes[][] =
			{
				{secondPartySprite.x, secondPartySprite.y, 0},
				{218, 244, 0},
				{177, 233, 0},
			};

			drawPath(playerSprite, this, playerNodes, (byte)2, (byte)2, 1);
			drawPath(firstPartySprite, this, firstNodes, (byte)2, (byte)2, 1);
			drawPath(secondPartySprite, this, secondNodes, (byte)2, (byte)0, 1);
		}
		if (sprite.equals(playerSprite) && gameState.quests.find("主线剧情").value == 26)
		{
			chiefSprite.setDirection(1);
			mapView.screen.add(narration);
			narration.open("修兰特", "原来是你们啊！", playerSprite, 1);
			narration.open("山贼头目", "是我们又怎么样？兄弟们上！", chiefSprite, 1);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			// The stage leaves 26 before the fights. None of the stage-26 branches can then
			// replay, whatever the outcome.
			gameState.quests.find("主线剧情").value = 27;
			// The chief and the bandit leave the map before the battle. After a win, only the party
			// sprites are added back.
			mapView.sprites.removeElement(banditSprite);
			mapView.sprites.removeElement(chiefSprite);
			// Three identical 山贼喽罗 units built with 32. If this fight is won, a single 山贼头目 built
			// with 64 follows.
			EnemyUnit enemy1 = new EnemyUnit(32, "山贼喽罗", gameState);
			EnemyUnit enemy2 = new EnemyUnit(32, "山贼喽罗", gameState);
			EnemyUnit enemy3 = new EnemyUnit(32, "山贼喽罗", gameState);
			Vector enemies = new Vector();

			enemies.addElement(enemy1);
			enemies.addElement(enemy2);
			enemies.addElement(enemy3);
			String result;
			if ((result = this.runBattle(enemies)) != "")
			{
				GameTipPopup newTip = new GameTipPopup();

				// The battle result text is shown as a tip with duration 200.
				newTip.duration = 200;
				mapView.screen.add(newTip);
				newTip.setText(result);
				mapView.screen.remove(GameTipPopup.tipId);

				GameTipPopup.show("山贼头目出现", 500, mapView.screen);

				mapView.screen.add(narration);
				narration.open("山贼头目", "哼看起来只有我亲自动手。", chiefSprite, 1);
				mapView.screen.remove(SpeakDialog.DIALOG_ID);
				// enemy1 and the vector are reused for the boss fight. The vector is cleared so
				// that it holds only the boss.
				enemy1 = new EnemyUnit(64, "山贼头目", gameState);
				enemies.removeAllElements();
				enemies.addElement(enemy1);

				if ((result = this.runBattle(enemies)) != "")
				{
					newTip = new GameTipPopup();
					newTip.duration = 200;
					mapView.screen.add(newTip);
					newTip.setText(result);
					mapView.screen.remove(GameTipPopup.tipId);
					mapView.screen.add(narration);
					mapView.sprites.addElement(playerSprite);
					mapView.sprites.addElement(secondPartySprite);
					mapView.sprites.addElement(firstPartySprite);
					secondPartySprite.setDirection(0);
					playerSprite.setDirection(1);
					firstPartySprite.setDirection(1);
					narration.open("法克", "终于抢回来了。", secondPartySprite, 1);
					narration.open("修兰特", "是啊，先回去交任务吧。", playerSprite, 1);
					mapView.screen.remove(SpeakDialog.DIALOG_ID);
					rebuildPartySprites();
					gameState.quests.find("主线剧情").value = 28;
					gameState.quests.find("主线剧情").prefix = "商人的货品已经抢回，快去工会接待员那里交任务吧。";
					mapView.setInputEnabled(true);
				}
				else handleDefeat();
			}
			else handleDefeat();
			// Set whatever the outcome, so run adds bandits to the random enemies from then
			// on.
			banditsRoaming = true;
			mapView.setInputEnabled(true);
		}
		else if (sprite.equals(playerSprite) && bellState == 1)
		{
			playerSprite.setDirection(0);
			firstPartySprite.setDirection(0);
			showNarration("修兰特", "你是什么人，为什么要这样做？", playerSprite, 1);
			showNarration("神秘牧师", "哼，神的旨意你们这些凡人怎么会明白。", priestSprite, 1);
			// Set before runBattle, so the stage-42 branches of this method no longer match.
			gameState.quests.find("主线剧情").value = 43;
			EnemyUnit enemy1 = new EnemyUnit(32, "邪恶牧师", gameState);
			Vector enemies = new Vector();

			enemies.addElement(enemy1);
			String result;
			if ((result = this.runBattle(enemies)) != "")
			{
				dialogBox = new GameTipPopup();

				dialogBox.duration = 200;
				mapView.screen.add(dialogBox);
				dialogBox.setText(result);
				mapView.screen.remove(GameTipPopup.tipId);

				mapView.sprites.addElement(playerSprite);
				mapView.sprites.addElement(priestSprite);
				mapView.sprites.addElement(childSprite);
				mapView.sprites.addElement(firstPartySprite);

				mapView.screen.add(narration);
				narration.open("修兰特", "现在你能告诉我神的旨意了吧？", playerSprite, 1);

				narration.open("神秘牧师", "哼，妄想。", priestSprite, 1);

				// The priest is removed between lines and the child is moved, staging the exit
				// described in the dialogue that follows.
				mapView.sprites.removeElement(priestSprite);
				childSprite.setPosition(133, 141);
				playerSprite.setDirection(3);
				firstPartySprite.setDirection(2);
				narration.open("丽丝", "黑暗传送。这可是只有魔人才会的技能，神殿的什么时候也学会这个了？", firstPartySprite, 1);
				narration.open("修兰特", "可能他是魔人吧。", playerSprite, 1);
				narration.open("丽丝", "不，不可能的，那个男人身上的光明力量很强，魔人一族的身上是不可能有这么强的光明力量的。", firstPartySprite, 1);
				narration.open("修兰特", "这么说，难道是神殿里出了什么问题？", playerSprite, 1);
				narration.open("丽丝", "这个？？？？", firstPartySprite, 1);
				narration.open("修兰特", "嗯我看我们还是先去和大家会合吧。", playerSprite, 1);
				narration.open("丽丝", "走，蜜赛儿，一起回去吧！", firstPartySprite, 1);
				mapView.screen.remove(SpeakDialog.DIALOG_ID);
				mapView.sprites.removeElement(childSprite);
				rebuildPartySprites();
				mapView.setInputEnabled(true);
				gameState.quests.find("主线剧情").value = 44;
				gameState.quests.find("主线剧情").prefix = "事情变的很奇怪，还是会旅店大家一起商量一下吧！";
			}
			else handleDefeat();
			mapView.setInputEnabled(true);
		}
		else if (sprite.equals(playerSprite) && bellState != 1)
		{
			playerSprite.setDirection(0);
			firstPartySprite.setDirection(0);
			mapView.screen.add(narration);
			narration.open("丽丝", "蜜赛儿，蜜赛儿。", firstPartySprite, 1);
			narration.open("神秘牧师", "不用喊了，她的灵魂已经献给了吾主。", priestSprite, 1);
			narration.open("修兰特", "浑蛋。", playerSprite, 1);
			narration.open("神秘牧师", "哼，神的旨意你们这些凡人怎么会明白。", priestSprite, 1);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			gameState.quests.find("主线剧情").value = 43;
			EnemyUnit enemy1 = new EnemyUnit(32, "邪恶牧师", gameState);
			Vector enemies = new Vector();

			enemies.addElement(enemy1);
			String result;
			if ((result = this.runBattle(enemies)) != "")
			{
				dialogBox = new GameTipPopup();

				dialogBox.duration = 200;
				mapView.screen.add(dialogBox);
				dialogBox.setText(result);
				mapView.screen.remove(GameTipPopup.tipId);

				mapView.sprites.addElement(playerSprite);
				mapView.sprites.addElement(priestSprite);
				mapView.sprites.addElement(firstPartySprite);
				mapView.screen.add(narration);
				narration.open("神秘牧师", "不可能，这不可能。", priestSprite, 1);

				narration.open("修兰特", "在一般的情况下，我不喜欢杀人，但是今天……去死吧杂碎。", playerSprite, 1);

				mapView.sprites.removeElement(priestSprite);

				playerSprite.setDirection(3);
				firstPartySprite.setDirection(2);
				narration.open("丽丝", "唔……，是我，是我害了蜜赛儿。", firstPartySprite, 1);
				narration.open("修兰特", "不，这不是你的错，做为团长我才是决定者，这是我的错。", playerSprite, 1);
				narration.open("丽丝", "蜜赛儿……", firstPartySprite, 1);
				narration.open("修兰特", "哎……丽丝走吧，我们回去结束这一切后再说吧。", playerSprite, 1);
				narration.open("丽丝", "蜜赛儿……", firstPartySprite, 1);
				mapView.screen.remove(SpeakDialog.DIALOG_ID);
				// Ending text that scrolls after the final fight.
				ScrollTextScene ending = new ScrollTextScene("故事结局", "修兰特在处理了伯爵的事件后把佣兵团交给了法克，和着丽丝回到了边缘村，一年以后，他们有一个可爱的女儿取名为蜜赛儿。", false);

				mapView.screen.add(ending);
				ending.start();
				mapView.screen.remove(ScrollTextScene.GAME_ROLL_ID);
			}
			// Won or lost, the story ends here: handleDefeat returns to the title, as after the
			// other ending (森林 at 51).
			handleDefeat();
		}
	}

	public final void onDialogClosed(int dialogId)
	{
		super.onDialogClosed(dialogId);
		// Dialog events can arrive with no host; switching scenes would then dereference null.
		if (sceneHost == null) return;
		switch (dialogId)
		{
			// Dialog 0 leaves for 森林小道 using slot 0.
			case 0:
			{
				selectedSlot = 0;
				sceneHost.changeScene("森林小道", mapView.screen);
				break;
			}
		}
	}
}
