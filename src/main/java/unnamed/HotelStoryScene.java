/*
 * Runs the inn map's scripted scenes from quest progress values. run loads the map and the
 * shopkeeper, creates the merchant or the two villagers only for the main-quest stage that uses
 * them, and places the archer sprite once the inn request is met. enterScene then plays whichever
 * cutscene matches the current "主线剧情" value. Talking to the shopkeeper in faceEachOther takes one
 * branch: a main-quest scene, handing out or turning in the "店家的请求" quest, or a paid rest. Each
 * cutscene turns map input off, runs blocking walks and dialogue on the screen, moves the quest
 * value and prefix forward, then turns input back on or changes scene.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;

public final class HotelStoryScene extends MapScene {
	/**
	 * Set up in run on every load and added to the map each time enterScene runs, so every
	 * shopkeeper branch can rely on it being non-null.
	 */
	private Sprite shopkeeper;
	/**
	 * Only created in run while the main quest is at 24, the only stage whose branch in
	 * faceEachOther uses it.
	 */
	private Walker merchant;
	/**
	 * Only created in run while the main quest is at 39, for the street conversation in
	 * enterScene.
	 */
	private Walker villager;
	/**
	 * Built in run from the villager walker, so it exists only when the villager does.
	 */
	private Walker villagerCompanion;

	/**
	 * Keeps the engine in sceneHost, which the changeScene calls below and the null check in
	 * onDialogClosed rely on.
	 */
	public HotelStoryScene(GameEngine gameEngine) {
		sceneHost = gameEngine;
	}

	/**
	 * The three stage checks run in order, but each branch leaves the value at a stage that no
	 * later check tests (17 becomes 18, 39 becomes 40). At most one cutscene can therefore play
	 * per entry.
	 */
	public final void enterScene() {
		super.enterScene();
		shopkeeper.setDirection(4);
		shopkeeper.setPosition(80, 60);
		mapView.sprites.addElement(shopkeeper);
		// Stage 17 is the first arrival at the inn. It ends by moving the quest to 18 and
		// rebuilding the party sprites.
		if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 17) {
			mapView.setInputEnabled(false);
			// The sequence is blocking and is registered under the id from "move".hashCode(). The
			// same id is used to remove it from the screen once it has started.
			ActionSequence walk;
			(walk = new ActionSequence("move".hashCode())).setBlocking(true);
			playerSprite.resetPath();
			// The first step starts at the sprite's current spot, and the second step takes it to
			// the counter at (84, 94).
			playerSprite.getPath()
					.add(new MoveStep(playerSprite.x, playerSprite.y, 1, 1, 0, 10));
			playerSprite.getPath().add(new MoveStep(84, 94, 1, 1, 0, 0));
			walk.add(playerSprite);
			mapView.screen.add(walk);
			walk.start();
			mapView.screen.remove("move".hashCode());
			mapView.screen.add(narration);
			narration.open("店家", "欢迎光临。", shopkeeper, 4);
			narration.open("修兰特", "老板，我们要休息。", playerSprite, 1);
			narration.open("店家", "15个金币一天，你要休息几天？", shopkeeper, 4);
			narration.open("修兰特", "三天吧。", playerSprite, 1);
			narration.open("店家", "好，我帮你登记。", shopkeeper, 4);
			// The shared dialogue box is taken off the screen between scenes. It is added again
			// before the next run of narration.open calls.
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			secondPartySprite.setDirection(0);
			secondPartySprite.setPosition(58, 158);
			mapView.sprites.addElement(secondPartySprite);
			ActionSequence secondWalk;
			(secondWalk = new ActionSequence("move".hashCode())).setBlocking(true);
			secondPartySprite.resetPath();
			secondPartySprite.getPath()
					.add(new MoveStep(secondPartySprite.x, secondPartySprite.y, 1, 1, 0, 10));
			secondPartySprite.getPath()
					.add(new MoveStep(secondPartySprite.x, 94, 1, 1, 3, 0));
			secondWalk.add(secondPartySprite);
			mapView.screen.add(secondWalk);
			secondWalk.start();
			mapView.screen.remove("move".hashCode());
			playerSprite.setDirection(2);
			mapView.screen.add(narration);
			narration.open("修兰特", "什么事，法克？", playerSprite, 1);
			narration.open("法克", "我，我们没钱了。", secondPartySprite, 1);
			narration.open("修兰特", "什么？我记得出门的时候我们还有一百多个金币啊。", playerSprite,
					1);
			narration.open("法克", "我，我花，我花了一点点。", secondPartySprite, 1);
			narration.open("修兰特", "你花了多少。", playerSprite, 1);
			narration.open("法克", "也没多少，就买了几本书。", secondPartySprite, 1);
			narration.open("修兰特", "也就是说，你为了几本破书把我们的旅费全都花了？", playerSprite,
					1);
			narration.open("法克", "嗯……", secondPartySprite, 1);
			narration.open("修兰特", "很好，很好…………", playerSprite, 1);
			narration.open("法克", "对不起，修兰特……", secondPartySprite, 1);
			narration.open("修兰特", "看起来我们只有去做佣兵了。", playerSprite, 1);
			narration.open("法克", "什么？佣兵？", secondPartySprite, 1);
			narration.open("修兰特", "不去还能怎么办？", playerSprite, 1);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			// The value moves past 17 here, so this scene never plays again on a later entry.
			gameState.quests.find("主线剧情").value = 18;
			gameState.quests.find("主线剧情").prefix = "先去佣兵工会找人打听拉奇";
			// Called after the quest change so the party sprites on the map match the new state
			// before input comes back.
			rebuildPartySprites();
			mapView.setInputEnabled(true);
		}
		// Stage 39 places the whole party and the two villagers by hand. It assumes run already
		// created the villager walkers at this same stage.
		if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 39) {
			mapView.setInputEnabled(false);
			secondPartySprite.setPosition(43, 88);
			secondPartySprite.setDirection(3);
			firstPartySprite.setPosition(37, 110);
			firstPartySprite.setDirection(3);
			playerSprite.setPosition(55, 104);
			playerSprite.setDirection(3);
			thirdPartySprite.setPosition(70, 107);
			thirdPartySprite.setDirection(2);
			villager.setPosition(88, 138);
			villager.setDirection(1);
			villagerCompanion.setPosition(88, 160);
			villagerCompanion.setDirection(0);
			mapView.sprites.addElement(secondPartySprite);
			mapView.sprites.addElement(firstPartySprite);
			mapView.sprites.addElement(thirdPartySprite);
			mapView.sprites.addElement(villager);
			mapView.sprites.addElement(villagerCompanion);
			mapView.screen.add(narration);
			narration.open("汤姆", "现在都明白了吧，我的团长大人，你现在有什么打算吗？", thirdPartySprite,
					1);
			narration.open("修兰特", "我们要去伯爵府。", playerSprite, 1);
			narration.open("法克", "你疯了，还想自投罗网，伯爵是不会放过我们的。",
					secondPartySprite, 1);
			narration.open("修兰特", "正因为他不会放过我们，所以我们才要去揭发他的阴谋。", playerSprite,
					1);
			narration.open("汤姆", "……，是条汉子，我和你一起去。", thirdPartySprite,
					1);
			narration.open("修兰特", "那你先去打听一下现在的情况吧。", playerSprite,
					1);
			narration.open("汤姆", "好的。", thirdPartySprite, 1);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			// Party slot 2 joins here. It is marked with status 2, levelled with 15, and given
			// three items by name, filling equipment slots 0 to 2. The popup text then lists the
			// same items.
			gameState.partyMembers[2].partyStatus = 2;
			gameState.partyMembers[2].levelUp(15);
			gameState.partyMembers[2].equipment[0] = (Equipment) new Equipment().copyByName("短刀");
			gameState.partyMembers[2].equipment[1] = (Equipment) new Equipment().copyByName("皮帽");
			gameState.partyMembers[2].equipment[2] = (Equipment) new Equipment().copyByName("皮甲");
			GameTipPopup tip = new GameTipPopup();
			mapView.screen.add(tip);
			tip.setText(
					"汤姆加入队伍\n等级：15级\n身上带有短刀×1\n皮帽×1\n皮甲×1\n可查看成员列表\n设置汤姆为出战");
			mapView.screen.remove(GameTipPopup.tipId);
			playerSprite.setDirection(1);
			ActionSequence walk;
			(walk = new ActionSequence("move".hashCode())).setBlocking(true);
			thirdPartySprite.resetPath();
			thirdPartySprite.getPath()
					.add(new MoveStep(thirdPartySprite.x, thirdPartySprite.y, 1, 1, 0, 10));
			thirdPartySprite.getPath()
					.add(new MoveStep(thirdPartySprite.x, 171, 1, 1, 0, 0));
			walk.add(thirdPartySprite);
			mapView.screen.add(walk);
			walk.start();
			mapView.screen.remove("move".hashCode());
			mapView.sprites.removeElement(thirdPartySprite);
			mapView.screen.add(narration);
			narration.open("路人甲", "哎听说了吗？最近森林里出现了很多会魔法的野兽哦。", villager,
					1);
			narration.open("路人乙", "怎么没有，我还知道，昨天那些野兽跑来抓走了一个小女孩。", villagerCompanion,
					1);
			narration.open("路人甲", "那警卫队怎么不管呢？", villager, 1);
			narration.open("路人乙", "怎么管，那些野兽可以发出一种很强的光柱，一下就可以把一个人轰成碎片。",
					villagerCompanion, 1);
			narration.open("路人甲", "对了我还听说，三公主已经到了城里，就在伯爵府里呢。", villager,
					1);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			firstPartySprite.setDirection(1);
			showNarration("丽丝", "（心中暗想）野兽？！叔叔…………", firstPartySprite, 1);
			ActionSequence secondWalk;
			(secondWalk = new ActionSequence("move".hashCode())).setBlocking(true);
			firstPartySprite.resetPath();
			firstPartySprite.getPath().add(
					new MoveStep(firstPartySprite.x, firstPartySprite.y, 1, 1, 0, 10));
			firstPartySprite.getPath()
					.add(new MoveStep(60, firstPartySprite.y, 1, 1, 0, 0));
			firstPartySprite.getPath().add(new MoveStep(60, 170, 1, 1, 0, 0));
			secondWalk.add(firstPartySprite);
			mapView.screen.add(secondWalk);
			secondWalk.start();
			mapView.screen.remove("move".hashCode());
			mapView.sprites.removeElement(firstPartySprite);
			showNarration("修兰特", "丽丝！！你要去哪里啊？", playerSprite, 1);
			playerSprite.setDirection(0);
			showNarration("修兰特", "法克，你先一个人在这里，我出去看看丽丝。", playerSprite,
					1);
			showNarration("法克", "好，你快去吧！这里有我呢！", secondPartySprite, 1);
			// The quest value is set before changeScene so that the next scene already sees stage
			// 40.
			gameState.quests.find("主线剧情").value = 40;
			gameState.quests.find("主线剧情").prefix = "丽丝跑出去干什么了？也跟着出去看看吧！";
			playerSprite.setDirection(1);
			selectedSlot = 1;
			sceneHost.changeScene("主城", mapView.screen);
			mapView.setInputEnabled(true);
		}
		// Stage 44 ends by going straight to another scene. For that reason it does not turn input
		// back on itself.
		if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 44) {
			mapView.setInputEnabled(false);
			secondPartySprite.setPosition(43, 88);
			secondPartySprite.setDirection(3);
			thirdPartySprite.setPosition(37, 110);
			thirdPartySprite.setDirection(3);
			firstPartySprite.setPosition(62, 89);
			firstPartySprite.setDirection(2);
			playerSprite.setPosition(61, 112);
			playerSprite.setDirection(2);
			mapView.sprites.addElement(secondPartySprite);
			mapView.sprites.addElement(firstPartySprite);
			mapView.sprites.addElement(thirdPartySprite);
			mapView.screen.add(narration);
			narration.open("法克", "嗯我还以为你们两不会再回来的呢。", secondPartySprite,
					1);
			narration.open("修兰特", "怎么样了，汤姆？", playerSprite, 1);
			narration.open("汤姆", "公主已经到了伯爵府，只要我们能进入伯爵的书房，就可以找到证据来揭发伯爵，不过我们要准备两把超级矿工锄，才能挖通去伯爵府的地道。",
					thirdPartySprite, 1);
			narration.open("汤姆", "所以修兰特，你需要到商城买两把超级矿工锄。", thirdPartySprite,
					1);
			narration.open("法克", "是啊，修兰特，你要快些啊！", secondPartySprite,
					1);
			// Moving to 45 happens before the last line is spoken, so the change already holds
			// when the scene switches.
			gameState.quests.find("主线剧情").value = 45;
			gameState.quests.find("主线剧情").prefix = "伯爵府在森林深处";
			narration.open("修兰特", "大家准备一下。", playerSprite, 1);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			selectedSlot = 0;
			sceneHost.changeScene("森林深处", mapView.screen);
		}
	}

	/**
	 * Runs the base behaviour first, then checks which sprite was met. The shopkeeper and archer
	 * checks are separate ifs, not an else chain.
	 */
	public final void faceEachOther(SpriteBase sprite) {
		super.faceEachOther(sprite);
		if (sprite.equals(shopkeeper)) {
			shopkeeper.setDirection(4);
			// The branches are tried in order: main-quest stage 24, then request stage 2, then a
			// met request, and only then the rest offer. Only one of them runs for each talk.
			if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 24) {
				mapView.setInputEnabled(false);
				showNarration("修兰特", "老板，我们要休息。", playerSprite, 1);
				showNarration("店家", "15个金币。", shopkeeper, 4);
				showNarration("修兰特", "哦，好的", playerSprite, 1);
				// The price is clamped at zero. With 40 gold the player keeps 25, and with 10 gold
				// the total becomes 0 instead of -5.
				gameState.gold = gameState.gold - 15 < 0 ? 0 : gameState.gold - 15;
				merchant.setDirection(0);
				merchant.setPosition(58, 158);
				mapView.sprites.addElement(merchant);
				ActionSequence walk;
				(walk = new ActionSequence("move".hashCode())).setBlocking(true);
				merchant.resetPath();
				merchant.setFrame((byte) 0, 0);
				merchant.setFrame((byte) 1, 1);
				merchant.setFrame((byte) 2, 2);
				merchant.setFrame((byte) 3, 3);
				merchant.getPath()
						.add(new MoveStep(merchant.x, merchant.y, 1, 1, 0, 10));
				merchant.getPath()
						.add(new MoveStep(merchant.x, 94, 1, 1, 0, 0));
				walk.add(merchant);
				mapView.screen.add(walk);
				walk.start();
				mapView.screen.add(narration);
				playerSprite.setDirection(2);
				narration.open("商人", "店家，我要休息几天，帮我登记下。", merchant,
						1);
				narration.open("店家", "哦，好的！", shopkeeper, 4);
				narration.open("商人", "哼！！！气死我了！！", merchant, 1);
				narration.open("店家", "哦？！怎么了这是？", shopkeeper, 4);
				narration.open("商人", "你先帮我登记着，我要马上去工会一趟！", merchant,
						1);
				narration.open("店家", "这么急？", shopkeeper, 4);
				narration.open("商人", "哼，胆子太大了，连我的商队都敢抢，那些山贼太无法无天了。", merchant,
						1);
				mapView.screen.remove(SpeakDialog.DIALOG_ID);
				// The old path is cleared and the exit path is built on the same walker. Both the
				// path and the same sequence are then started again for the walk out.
				merchant.clearPath();
				merchant.resetPath();
				merchant.getPath()
						.add(new MoveStep(merchant.x, merchant.y, 1, 1, 1, 10));
				merchant.getPath()
						.add(new MoveStep(merchant.x, 175, 1, 1, 1, 0));
				merchant.getPath().start();
				walk.start();
				mapView.screen.remove("move".hashCode());
				mapView.sprites.removeElement(merchant);
				playerSprite.setDirection(1);
				showNarration("修兰特", "？？？？", playerSprite, 1);
				showNarration("修兰特", "山贼？也跟去工会看看是怎么回事吧。", playerSprite,
						1);
				gameState.quests.find("主线剧情").value = 25;
				gameState.quests.find("主线剧情").prefix = "商人要去佣兵工会找人消灭山贼，去佣兵工会看看吧。";
				mapView.setInputEnabled(true);
			} else if (gameState.quests.find("店家的请求") != null
					&& gameState.quests.find("店家的请求").value == 2) {
				CollectQuest request;
				(request = (CollectQuest) gameState.quests.find("店家的请求")).value = 3;
				request.itemNames = new String[] { "苹果", "青果", "樱桃", "无花果", "桑果", "白桃" };
				request.required = new int[] { 2, 2, 2, 2, 2, 2 };
				request.collected = new int[] { 0, 0, 0, 0, 0, 0 };
				request.prefix = "病人生病急需要这些果子\n听说，森林里有棵特殊的树可以采到这些果子。";
				mapView.setInputEnabled(false);
				mapView.screen.add(narration);
				narration.open("修兰特", "请问你这有什么麻烦。", playerSprite, 1);
				narration.open("店家",
						"哎呦喂，可把你们给等来了，这不，有个人病在这里好几天了，眼瞅着就要不行了，这不，他让我帮他请几个人去采点药来救命，这就是他写的药单。",
						shopkeeper, 4);
				mapView.screen.remove(SpeakDialog.DIALOG_ID);
				GameTipPopup tip;
				(tip = new GameTipPopup()).duration = 500;
				mapView.screen.add(tip);
				tip.setText("需要要的药单\n苹果X2\n青果X2\n樱桃X2\n无花果X2\n桑果X2\n白桃X2");
				mapView.screen.remove(GameTipPopup.tipId);
				mapView.screen.add(tip);
				tip.setText("此任务会有新同伴加入");
				mapView.screen.remove(GameTipPopup.tipId);
				showNarration("修兰特", "哦！这样啊，我马上去。", playerSprite, 1);
				// The value is set to 5 right after the handout. isMet is then checked once, so a
				// player who already holds every item sees the turn-in hint at once.
				gameState.quests.find("店家的请求").value = 5;
				if (request.isMet(gameState)) {
					request.suffix = "\n任务完成，找旅店老板交任务吧！";
				}
				mapView.setInputEnabled(true);
			} else {
				// Turning in relies on isMet, not on a stage number. The same check in run places
				// the archer sprite that this scene talks to.
				if (gameState.quests.find("店家的请求") != null
						&& gameState.quests.find("店家的请求").isMet(gameState)) {
					mapView.setInputEnabled(false);
					showNarration("店家", "你们可回来了。", shopkeeper, 4);
					showNarration("修兰特", "东西都在这了，快拿去救人吧。", playerSprite,
							1);
					String[] names;
					int itemIndex = 0;
					gameState.quests.find("店家的请求").value = 10;
					names = ((CollectQuest) gameState.quests.find("店家的请求")).itemNames;
					// hand over two of each requested item, dropping entries that run out
					while (itemIndex < names.length) {
						MenuItem item;
						// Two of each item are taken. A stack of exactly 2 is removed from the
						// inventory, and a stack of 5 drops to 3.
						if ((item = gameState.inventory.findItem(names[itemIndex])).count - 2 == 0) {
							gameState.inventory.items.removeElement(item);
						} else {
							item.count -= 2;
						}
						itemIndex++;
					}
					int questIndex = 0;
					// The search starts at index 1 and keeps the last match. If no key matches,
					// questIndex stays 0.
					for (int i = 1; i < gameState.quests.size(); i++) {
						if (gameState.quests.getQuest(i).key.equals("店家的请求")) {
							questIndex = i;
						}
					}
					StoryScene.questClosed[9] = true;
					gameState.quests.remove(questIndex);
					GameTipPopup tip = new GameTipPopup();
					mapView.screen.add(tip);
					tip.setText("店家的请求\n任务已经完成");
					mapView.screen.remove(GameTipPopup.tipId);
					showNarration("店家", "克斯，看，你要的东西已经送过来了！", shopkeeper,
							4);
					fourthPartySprite.setDirection(3);
					playerSprite.setDirection(2);
					showNarration("弓箭手", "原来是阁下您啊！多谢阁下采摘这些果子来救我！", fourthPartySprite,
							1);
					showNarration("修兰特", "哦，这没什么。原来是你生病了！。", playerSprite,
							1);
					showNarration("弓箭手", "嗯，现有一事，请阁下不要生气。", fourthPartySprite,
							1);
					showNarration("修兰特", "什么事？", playerSprite, 1);
					showNarration("弓箭手", "是这样的，我身患重病多日，身上钱财不多，所出报酬有限，望阁下不要见怪。",
							fourthPartySprite, 1);
					showNarration("修兰特", "采药这等小事，阁下何必多想，莫说给我报酬，就算你真的没有财物，我也会救你。",
							playerSprite, 1);
					showNarration("弓箭手", "阁下真是仁义，不知贵佣兵团内是否需要弓箭手，若是需要，我愿加入贵佣兵团。",
							fourthPartySprite, 1);
					showNarration("修兰特", "真的吗？太好了。我们佣兵团欢迎你的加入。", playerSprite,
							1);
					gameState.partyMembers[3].equipment[0] = (Equipment) new Equipment().copyByName("短弓");
					gameState.partyMembers[3].equipment[1] = (Equipment) new Equipment().copyByName("皮帽");
					gameState.partyMembers[3].equipment[2] = (Equipment) new Equipment().copyByName("皮甲");
					GameTipPopup joinTip = new GameTipPopup();
					mapView.screen.add(joinTip);
					joinTip.setText("克斯加入佣兵团\n身上带有短弓×1\n皮帽×1\n皮甲×1\n可在成员列表中\n设置克斯为出战");
					mapView.screen.remove(GameTipPopup.tipId);
					// Party slot 3 joins with three items set by name, status 2 and a levelUp(1)
					// call. rebuildPartySprites is then called so the new member appears.
					gameState.partyMembers[3].partyStatus = 2;
					gameState.partyMembers[3].levelUp(1);
					rebuildPartySprites();
				} else {
					shopkeeper.setDirection(4);
					mapView.setInputEnabled(false);
					showNarration("店家",
							"欢迎光临！需要休息一会吗？150G可以让你和你的同伴的于最好状态！",
							shopkeeper, 4);
					ChoiceDialog menu = new ChoiceDialog();
					mapView.screen.add(menu);
					// The choice index follows the order of the semicolon-separated options, so 0
					// means the first option and any other value does nothing.
					int choice = menu.show("休息一会;等下休息");
					mapView.screen.remove(ChoiceDialog.DIALOG_KEY);
					if (choice == 0) {
						// The check allows paying down to exactly zero. With 150 gold the rest
						// goes ahead and leaves 0, and with 149 the result would be -1, so it is
						// refused.
						if (gameState.gold - 150 < 0) {
							showNarration("店家", "你的钱不够啊！", shopkeeper, 4);
						} else {
							// restore the player and every living party member
							if (gameState.getHp() > 0) {
								gameState.hp = gameState.getMaxHp();
								gameState.mp = gameState.getMaxMp();
							}
							for (int i = 0; i < gameState.partyMembers.length; i++) {
								if (gameState.partyMembers[i].partyStatus != 0
										&& gameState.partyMembers[i].getHp() > 0) {
									gameState.partyMembers[i].hp = gameState.partyMembers[i].getMaxHp();
									gameState.partyMembers[i].mp = gameState.partyMembers[i].getMaxMp();
								}
							}
							gameState.gold -= 150;
							Sprite light;
							(light = new Sprite(ResourceLoader.loadSprite("/skills", "light.sprite",
									"light.png")))
											.setPosition(playerSprite.x, playerSprite.y);
							mapView.sprites.addElement(light);
							SpriteManager lightPlayer;
							(lightPlayer = new SpriteManager()).addChild(light);
							mapView.screen.add(lightPlayer);
							lightPlayer.start();
							mapView.screen.remove(SpriteManager.managerId);
							mapView.sprites.removeElement(light);
							showNarration("店家", "呵~~休息了下感觉状态很不错了吧！以后可要经常来哦！", shopkeeper,
									4);
						}
					}
				}
				// This line covers both the turn-in and the rest branches, because each of them
				// turned input off.
				mapView.setInputEnabled(true);
			}
		}
		// This check is not part of the shopkeeper chain. It only says a line and turns the archer
		// back to direction 0.
		if (sprite.equals(fourthPartySprite)) {
			mapView.setInputEnabled(false);
			showNarration("弓箭手", "哎哟~~~哎哟~~~痛啊~~~！", fourthPartySprite,
					1);
			fourthPartySprite.setDirection(0);
			mapView.setInputEnabled(true);
		}
	}

	/**
	 * Intentionally does nothing for this scene.
	 */
	public final void onEventA(int ev, Object sender) {}

	/**
	 * Sets up the map, the title and the sprites for the current quest state. The enemy name list
	 * is cleared.
	 */
	public final void run() {
		mapView.loadMap("/map", "hotel.map");
		mapView.title = "旅店";
		enemyNames.removeAllElements();
		shopkeeper = ResourceLoader.loadSprite("/npc", "npcall.sprite", "npcpic.png");
		// Each walker is loaded only for the stage whose cutscene uses it. Both villagers use the
		// same sprite data.
		if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 24) {
			merchant = new Walker(
					ResourceLoader.loadSprite("/npc", "shangrenmove.sprite", "shangrenmove.png"));
		}
		if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 39) {
			villager = new Walker(
					ResourceLoader.loadSprite("/npc", "cunmin2.sprite", "cunmin2.png"));
			villagerCompanion = new Walker(villager);
		}
		if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 44) {
			gameState.inventory.findItem("超级矿工锄");
		}
		// The archer is placed by the same isMet test that faceEachOther uses for the turn-in. It
		// therefore shows up whenever the request can be turned in.
		if (gameState.quests.find("店家的请求") != null
				&& gameState.quests.find("店家的请求").isMet(gameState)) {
			fourthPartySprite.setPosition(56, 90);
			fourthPartySprite.setDirection(0);
			mapView.sprites.addElement(fourthPartySprite);
		}
		storyPanel.enabled = true;
	}

	/**
	 * The base handler runs first. The scene change then only happens when a host is set and the
	 * closing code is 0.
	 */
	public final void onDialogClosed(int code) {
		super.onDialogClosed(code);
		if (sceneHost == null) {
			return;
		}
		if (code == 0) {
			// selectedSlot is set before changeScene, the same as in the stage 39 exit.
			selectedSlot = 1;
			sceneHost.changeScene("主城", mapView.screen);
		}
	}
}
