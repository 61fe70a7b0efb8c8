/*
 * Runs the village map. run loads the map, its decorations and the NPC sprites that the current
 * "主线剧情" and "酒鬼的要求" quest values call for. enterScene then plays the cutscene for the main quest
 * value (304, 3, 13 or 19, or only a hint update at 9), moves the value on and often switches
 * scene through sceneHost. onDialogClosed handles the two map exits, faceEachOther handles talking
 * to NPCs and the shop, and onEventA and onEventB close dialogs and apply purchases. All of these
 * share gameState's quest table and the mapView.screen overlay stack, where each blocking overlay
 * is pushed, run and removed by id before the next.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;

/* 场景：村庄 */
public final class VillageScene
		extends MapScene {

	/**
	 * Cutscene fields: nanaSprite, tomSprite, judgeSprite, guardSprite, secondGuardSprite and
	 * knightSprite stay null until run creates them for the matching quest value.
	 */
	private Walker knightSprite;
	/**
	 * Tip popup that run creates for quest value 3. The quiz-success and paid-answer paths build a
	 * new one before use, and duration is sometimes set between two setText calls.
	 */
	private GameTipPopup narrationBox;
	/**
	 * Shop NPC that run places at (141, 285) while the main quest value is below 300;
	 * faceEachOther opens the buy/sell menu when it is the target.
	 */
	private Sprite shopkeeperSprite;
	/**
	 * Created by run only while "酒鬼的要求" is 2. Talking to it in faceEachOther hands over the
	 * scissors and moves that quest to 3, so later runs no longer create it.
	 */
	private Walker blacksmithSprite;
	private Walker tomSprite;

	private Walker nanaSprite;
	private Walker judgeSprite;
	private Walker guardSprite;
	private Walker secondGuardSprite;
	/**
	 * Frame set shared by both effect instances. run loads the light frames for value 304, but
	 * enterScene replaces them with the 2lianzhan frames before it builds any effect sprite.
	 */
	private Sprite skillEffectFrames;
	/**
	 * One-shot effect instance, rebuilt from skillEffectFrames for each of the two strikes in the
	 * 304 cutscene.
	 */
	private Sprite skillEffectSprite;

	/**
	 * sceneHost is the engine that every changeScene call here goes through; onDialogClosed does
	 * nothing while it is null.
	 */
	public VillageScene(final GameEngine gameEngine) {
		sceneHost = gameEngine;
	}

	/**
	 * The quest branches are tested in order, and each re-reads the value. A branch sets the value
	 * to 305, 4, 14, 20 or 200, and none of these matches a later branch, so one call plays at
	 * most one cutscene.
	 */
	public final void enterScene() {
		super.enterScene();
		// The sprites used below are created by run only when the value is 304, so run
		// must have run for this same value first.
		if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 304) {
			// Input is turned off for the whole cutscene, and the player sprite is taken out of
			// the drawing list because the scene is acted by its own walkers.
			mapView.setInputEnabled(false);
			mapView.sprites.removeElement(playerSprite);
			SaveGame.setDirectionFrames(nanaSprite);
			SaveGame.setDirectionFrames(tomSprite);
			SaveGame.setDirectionFrames(judgeSprite);
			SaveGame.setDirectionFrames(guardSprite);
			SaveGame.setDirectionFrames(secondGuardSprite);

			// Layout: nana and tom stand side by side at y 294, 30 px apart. The judge is centred
			// below them at x 95, and the two guards flank him at x 80 and 110 on y 310.
			nanaSprite.setPosition(80, 294);
			nanaSprite.setDirection(1);
			tomSprite.setPosition(110, 294);
			tomSprite.setDirection(0);
			mapView.sprites.addElement(nanaSprite);
			mapView.sprites.addElement(tomSprite);
			judgeSprite.setDirection(0);
			judgeSprite.setPosition(95, 320);
			guardSprite.setPosition(80, 310);
			guardSprite.setDirection(0);
			secondGuardSprite.setPosition(110, 310);
			secondGuardSprite.setDirection(0);

			mapView.sprites.addElement(judgeSprite);
			mapView.sprites.addElement(guardSprite);
			mapView.sprites.addElement(secondGuardSprite);
			nanaSprite.setDirection(1);
			tomSprite.setDirection(1);
			// The hash of "m1" becomes this sequence's id, and it is removed through m1.id.
			// The same sequence is reused for every movement in this scene, with finish() called
			// between rounds.
			final ActionSequence m1 = new ActionSequence("m1".hashCode());
			// Each start() is followed at once by removing the sequence, so each next step assumes
			// the move has ended; blocking mode is set once here and kept for every round.
			m1.setBlocking(true);
			nanaSprite.setDirection(3);

			// Each overlay follows one pattern: push it onto mapView.screen, run it, then remove it by
			// its own id before the next one is pushed.
			mapView.screen.add(narration);
			narration.open("修兰", "神殿的人，这里不欢迎你们！", tomSprite, 1);
			narration.open(

					"审判长",
					"修兰大人，我们今天是代表二皇子殿下请您回去担任帝国元帅一职。",
					judgeSprite, 0);
			narration.open("修兰", "是吗？", tomSprite, 1);
			narration.open(
					"审判长",
					"不是我们的朋友，就是我们的敌人，就别怪我们了，呵呵！",
					judgeSprite, 0);

			// The dialogue box is removed by its own id so the movement overlay can be pushed
			// next.
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			// Each waypoint is {x, y, 0}. Here the first guard walks from (80, 310) to (110, 300),
			// toward tom.
			drawPath(guardSprite, this, new int[][] {
					{ 80, 310, 0 }, { 110, 300, 0 } }, (byte) 2, (byte) 0, 2);
			m1.add(guardSprite);
			mapView.screen.add(m1);
			m1.start();
			mapView.screen.remove(m1.id);

			// Tutorial tip about skill stones, shown just before the forced battle that uses them.
			final GameTipPopup tip = new GameTipPopup();
			mapView.screen.add(tip);
			tip.setText("施放1次必杀技需要耗费1颗技能石，在战斗中使用技能可以让战斗更加简单");
			mapView.screen.remove(GameTipPopup.tipId);

			// A temporary hero object (id 1, 修兰), raised to level 30 and given 2 skill stones. It
			// is built separately from gameState, so the player's party and inventory are left
			// untouched by this fight.
			final SaveGame hero = new SaveGame(1, "修兰");
			hero.levelUp(30);
			final ShopItem skillStone = (ShopItem) new ShopItem()
					.copyByName("技能石");
			skillStone.count = 2;
			hero.inventory.addItem(skillStone);
			// The battle is created with id 10, and that same number removes it afterwards. Enemy
			// slots 0 and 1 both receive a 皇家侍卫 unit built against the hero, and player slot 1
			// holds the hero.
			final BattleScene battle = new BattleScene(10, hero);
			battle.enemyUnits[0].setFighter(new EnemyUnit(64, "皇家侍卫", hero));
			battle.enemyUnits[1].setFighter(new EnemyUnit(64, "皇家侍卫", hero));
			battle.playerUnits[1].setFighter(hero);
			mapView.screen.add(battle);
			// canEscape is static, so it is set before runBattle for this fight.
			BattleScene.canEscape = false;
			battle.runBattle();
			mapView.screen.remove(10);
			// drawPath moved guardSprite from (80, 310) to (110, 300). This puts it back at its
			// start before the dialogue resumes.
			guardSprite.setPosition(80, 310);
			GameEngine.instance.tick();
			mapView.screen.add(narration);
			narration.open("修兰", "哼，就你们几个还不够资格。", tomSprite,1);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			m1.finish();

			// Nana walks 15 px east, from (80, 294) to (95, 294), putting her next to tom.
			drawPath(nanaSprite, this, new int[][] { { 80, 294, 0 },
					{ 95, 294, 0 } }, (byte) 3, (byte) 3, 2);
			m1.add(nanaSprite);
			mapView.screen.add(m1);
			m1.start();
			mapView.screen.remove(m1.id);

			// The effect is placed 15 px right of tom, played once by a SpriteManager overlay,
			// then removed from both the screen and the sprite list.
			skillEffectFrames = ResourceLoader.loadSprite("/skills",
					"2lianzhan.sprite", "2lianzhan.png");
			skillEffectSprite = new Sprite(skillEffectFrames);
			skillEffectSprite.setPosition(tomSprite.x + 15, tomSprite.y);
			mapView.sprites.addElement(skillEffectSprite);
			final SpriteManager manager = new SpriteManager();
			manager.addChild(skillEffectSprite);
			mapView.screen.add(manager);
			manager.start();
			mapView.screen.remove(SpriteManager.managerId);
			mapView.sprites.removeElement(skillEffectSprite);
			// Tom is moved by the same 15 px offset the effect used and turned, as if the strike
			// landed where the effect played.
			tomSprite.setPosition(tomSprite.x + 15, tomSprite.y);
			tomSprite.setDirection(2);
			mapView.screen.add(narration);
			showNarration("修兰", "为，为什么？？(已经受伤)", tomSprite,1);
			showNarration("娜娜", "实话告诉你吧他是我父亲，你这样一意孤行，对我们也没有利用价值了。", nanaSprite,3);
			showNarration("修兰","原来是这样，哈哈哈哈。",tomSprite,1);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			m1.finish();
			// The second round moves both guards in one sequence. The first repeats its earlier
			// path, and the second walks straight up from (110, 310) to (110, 300).
			drawPath(guardSprite, this, new int[][] {
					{ 80, 310, 0 }, { 110, 300, 0 } }, (byte) 2, (byte) 0, 2);
			drawPath(secondGuardSprite, this, new int[][] {
					{ 110, 310, 0 }, { 110, 300, 0 } }, (byte) 2, (byte) 0, 2);
			m1.add(guardSprite);
			m1.add(secondGuardSprite);
			mapView.screen.add(m1);
			m1.start();
			mapView.screen.remove(m1.id);

			skillEffectSprite = null;
			// A fresh instance is built from the same frames and placed 15 px right of tom's new
			// position, then played and removed the same way as the first.
			skillEffectSprite = new Sprite(skillEffectFrames);
			skillEffectSprite.setPosition(tomSprite.x + 15, tomSprite.y);
			mapView.sprites.addElement(skillEffectSprite);
			final SpriteManager manager2 = new SpriteManager();
			manager2.addChild(skillEffectSprite);
			mapView.screen.add(manager2);
			manager2.start();
			mapView.screen.remove(SpriteManager.managerId);
			mapView.sprites.removeElement(skillEffectSprite);
			tomSprite.setPosition(tomSprite.x, tomSprite.y - 5);
			tomSprite.setDirection(1);
			final GameTipPopup tip2 = new GameTipPopup();
			mapView.screen.add(tip2);
			tip2.setText("（哇哇……，哇哇……）");
			mapView.screen.remove(GameTipPopup.tipId);
			mapView.screen.add(narration);
			narration.open("审判长", "小孩。。。。。。！哼，斩草除根！", judgeSprite,0);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			// The value becomes 305 before the scene changes, and 305 matches no branch here, so
			// coming back to the village does not replay this cutscene. selectedSlot is -1 here,
			// while the other scene changes in this class use 0.
			gameState.quests.find("主线剧情").value = 305;
			selectedSlot = -1;
			sceneHost.changeScene("民居", mapView.screen);
		}
		if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 3) {
			mapView.setInputEnabled(false);
			mapView.sprites.removeElement(playerSprite);
			// narrationBox is created by run only when the value is 3.
			mapView.screen.add(narrationBox);
			narrationBox.setText("十六年后的一天");
			mapView.screen.remove(GameTipPopup.tipId);
			// The knight stands at (36, 250) and the player 37 px below at (36, 287), and the
			// camera follows the player.
			knightSprite.setDirection(1);
			knightSprite.setPosition(36, 250);
			playerSprite.setDirection(0);
			playerSprite.setPosition(36, 287);
			mapView.sprites.addElement(knightSprite);
			mapView.sprites.addElement(playerSprite);
			setTrackedSprite(playerSprite);
			mapView.screen.add(narration);
			narration.open("黑骑士", "今天的五千下劈砍训练完成了没有？", knightSprite,1);
			narration.open("修兰特", "老师，我不明白，为什么您每天都要让我做这些重复而又没有意义的事情呢？", playerSprite,1);
			narration.open("黑骑士", "哼，还没有轮到你来问我，你只要回答我的问题就可以了。", knightSprite,1);
			narration.open("修兰特", "可，可是像法克他都已经掌握了初级的圣光术，而我？却还是每天都在做着这样没有意义的训练。老师你什么时候才能教我真正的剑技？", playerSprite,1);
			narration.open("黑骑士", "闭嘴，还没有轮到你来告诉我怎么做才是有意义的。", knightSprite,1);
			narration.open("修兰特", "哼……。", playerSprite,1);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			// Value 4 and its hint are stored before the walk-out, so the progress is already
			// recorded when the scene switches.
			gameState.quests.find("主线剧情").value = 4;
			gameState.quests.find("主线剧情").prefix = "\n小提示：又被师傅说，出去走走散散心去。";
			setTrackedSprite(playerSprite);
			// The id is "move".hashCode(), and the sequence is removed with the same literal hash,
			// which is the same value as m1.id.
			final ActionSequence m1 = new ActionSequence("move".hashCode());
			m1.setBlocking(true);
			// resetPath clears any old steps. The first step is the player's current spot,
			// followed by (224, 275) and then (320, 275), going east.
			playerSprite.resetPath();
			playerSprite.getPath().add(
					new MoveStep(playerSprite.x, playerSprite.y, 3, 3, 3, 0));
			playerSprite.getPath().add(new MoveStep(224, 275, 3, 3, 3, 0));
			playerSprite.getPath().add(new MoveStep(320, 275, 3, 3, 3, 0));
			m1.add(playerSprite);
			mapView.screen.add(m1);
			m1.start();
			mapView.screen.remove("move".hashCode());

			// Once the walk ends the player is hidden, and a longer caption (duration 200) plays
			// before the switch to 森林.
			mapView.sprites.removeElement(playerSprite);
			mapView.screen.add(narrationBox);
			narrationBox.duration = 200;
			narrationBox.setText("修兰特生气地跑了出去");
			mapView.screen.remove(GameTipPopup.tipId);
			selectedSlot = 0;
			sceneHost.changeScene("森林", mapView.screen);
		}

		// Value 9 only updates the hint here; its cutscene is played by onDialogClosed when exit 1
		// is used.
		if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 9) {
			gameState.quests.find("主线剧情").prefix = "\n小提示与村子里的NPC进行对话";
		}

		if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 13) {
			// The camera follows 丽丝 (firstPartySprite), who stays behind. The player and 法克 are
			// placed facing her before the dialogue starts.
			setTrackedSprite(firstPartySprite);
			playerSprite.setPosition(278, 164);
			playerSprite.setDirection(3);
			secondPartySprite.setPosition(270, 153);
			secondPartySprite.setDirection(3);
			firstPartySprite.setPosition(323, 152);
			firstPartySprite.setDirection(2);
			mapView.sprites.addElement(secondPartySprite);
			mapView.sprites.addElement(firstPartySprite);
			mapView.setInputEnabled(false);
			mapView.screen.add(narration);
			narration.open("丽丝", "叔叔，叔叔，唔唔唔唔……", firstPartySprite,1);
			narration.open("修兰特", "丽丝，死者不能复生，你就不要太伤心了。", playerSprite,1);
			narration.open("丽丝", "我一定要报仇。", firstPartySprite,1);
			narration.open("法克", "大姐，对方是只野兽啊。难道你想把它们直接抹杀掉？", secondPartySprite,1);
			narration.open("丽丝", "哼，你果然很白痴，野兽会有这么大的魔法能量？而且还是光明系的力量？这一定是人为的，我一定要找到这幕后的那个人。", firstPartySprite,1);
			narration.open("法克", "哼，就算我是一个白痴，我也会不因为自己的无能害死自己的亲人。", secondPartySprite,1);
			narration.open("修兰特", "法克你少说两句。对不起丽丝，如果当时我反应再快点就不会出现这样的事了。", playerSprite,1);
			narration.open("法克", "修兰特，我们应该上路了。", secondPartySprite,1);
			narration.open("修兰特", "再见丽丝", playerSprite,1);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			// Both walkers start from where they stand, go down to y 265 and end at x 348, 3 px
			// apart in y. Afterwards both are taken out of the drawing list, leaving 丽丝 alone.
			final ActionSequence m1 = new ActionSequence("move".hashCode());
			m1.setBlocking(true);
			playerSprite.resetPath();
			playerSprite.getPath().add(
					new MoveStep(playerSprite.x, playerSprite.y, 1, 1, 1, 5));
			playerSprite.getPath().add(
					new MoveStep(playerSprite.x, 265, 1, 1, 1, 5));
			playerSprite.getPath().add(new MoveStep(348, 282, 1, 1, 3, 5));
			secondPartySprite.resetPath();
			secondPartySprite.getPath().add(
					new MoveStep(secondPartySprite.x, secondPartySprite.y, 1,
							1, 1, 5));
			secondPartySprite.getPath().add(
					new MoveStep(secondPartySprite.x, 265, 1, 1, 1, 5));
			secondPartySprite.getPath().add(new MoveStep(348, 279, 1, 1, 3, 5));
			m1.add(secondPartySprite);
			m1.add(playerSprite);
			mapView.screen.add(m1);
			m1.start();
			mapView.screen.remove("move".hashCode());
			mapView.sprites.removeElement(playerSprite);
			mapView.sprites.removeElement(secondPartySprite);

			firstPartySprite.setDirection(1);
			showNarration("丽丝", "叔叔我一定会为您报仇的。", firstPartySprite,1);
			// Value 14 and its hint are set, and input is restored before the switch to 森林.
			final QuestEntry entry = gameState.quests.find("主线剧情");
			entry.value = 14;
			entry.prefix = "\n小提示到森林边界那里去看看吧";
			mapView.setInputEnabled(true);
			selectedSlot = 0;
			sceneHost.changeScene("森林", mapView.screen);
		}
		if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 19) {
			mapView.setInputEnabled(false);
			setTrackedSprite(playerSprite);
			firstPartySprite.setPosition(323, 152);
			firstPartySprite.setDirection(1);
			secondPartySprite.setPosition(343, 280);
			secondPartySprite.setDirection(2);
			playerSprite.setPosition(335, 268);
			playerSprite.setDirection(2);
			mapView.sprites.addElement(secondPartySprite);
			mapView.sprites.addElement(firstPartySprite);
			// The player walks from (335, 268) west to x 292 and then to (278, 164). 法克 walks from
			// (343, 280) to x 284 and then to (270, 153). These are the same spots the value-13
			// scene uses.
			final ActionSequence m1 = new ActionSequence("move".hashCode());
			m1.setBlocking(true);
			playerSprite.resetPath();
			playerSprite.getPath().add(
					new MoveStep(playerSprite.x, playerSprite.y, 1, 1, 2, 0));
			playerSprite.getPath().add(new MoveStep(292, playerSprite.y, 1, 1, 0, 0));
			playerSprite.getPath().add(new MoveStep(278, 164, 1, 1, 3, 0));
			secondPartySprite.resetPath();
			secondPartySprite.getPath().add(
					new MoveStep(secondPartySprite.x, secondPartySprite.y, 1,
							1, 2, 0));
			secondPartySprite.getPath().add(new MoveStep(284, secondPartySprite.y, 1,
					1, 0, 0));
			secondPartySprite.getPath().add(new MoveStep(270, 153, 1, 1, 3, 0));
			m1.add(playerSprite);
			m1.add(secondPartySprite);
			mapView.screen.add(m1);
			m1.start();
			mapView.screen.remove("move".hashCode());
			firstPartySprite.setDirection(2);

			mapView.screen.add(narration);
			narration.open("修兰特", "丽丝啊，那个，我想……。", playerSprite,1);
			narration.open("丽丝", "？？有什么事？", firstPartySprite,1);
			narration.open("修兰特", "是这样的，我们想请你帮个忙。", playerSprite,1);
			narration.open("丽丝", "什么事？", firstPartySprite,1);
			narration.open("修兰特", "是这样的，我们需要再找一个人组一个佣兵团。不如你来加入我们吧。", playerSprite,1);
			narration.open("丽丝", "佣兵团？", firstPartySprite,1);
			narration.open("修兰特",
					"佣兵团是亚兰大陆上私人组织起来的以团为单位的冒险团体，佣兵们会为了一些报酬而帮助雇主完成一些任务，包括战士、魔法师、牧师等都可以成为佣兵。",
					playerSprite,1);
			narration.open("丽丝",
					"嗯，原来是这样，不过要和你们两个家伙组队还真是让人担心，这样吧，我有两个条件。如果你答对的话，我就加入你们。",
					firstPartySprite,1);
			narration.open("修兰特", "那两个条件？", playerSprite,1);
			narration.open("丽丝",
					"第一，我不喜欢和没有脑子的在一起，我会问你们三个问题，你们必需全部答对。",
					firstPartySprite,1);
			narration.open("法克", "你说谁没有脑子？", secondPartySprite,1);
			narration.open("修兰特", "闭嘴，丽丝啊那第二个条件呢？", playerSprite,1);
			narration.open(
					"丽丝",
					"第二，如果找到了杀害了我叔叔的凶手，我希望你能帮我报仇。",
					firstPartySprite,1);
			narration.open("修兰特", "没有问题，我发誓，只要找到了真凶，我一定会为你叔叔报仇的。",
					playerSprite,1);
			narration.open("丽丝", "嗯，谢谢你。", firstPartySprite,1);
			narration.open("法克", "行了，行了，是那三道题。", secondPartySprite,1);
			narration.open("丽丝", "好，请听题。", firstPartySprite,1);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			// runQuiz returns whether the quiz was passed, and the quiz overlay is removed by
			// QuizScene.QUIZ_ID.
			final QuizScene quiz = new QuizScene();
			mapView.screen.add(quiz);
			boolean success = quiz.runQuiz();
			mapView.screen.remove(QuizScene.QUIZ_ID);
			// answer records how the quiz was passed. It starts at 1. On a failed quiz the
			// paid-answer prompt runs, and a return of 1 turns success on and sets answer to 0.
			// Any other return leaves answer at 1 and success false.
			int answer = 1;
			if (!success) {
				answer = ConfirmScreen.confirmSmsCharge("购买答案交费2元，是否确定？\r\n(左软件确定)", "购买答案", mapView.screen, 2);
				if (answer == 1) {
					GameTipPopup.show("操作成功", 500, mapView.screen);
					success = true;
					answer = 0;
				} else {
					answer = 1;
				}
			}
			if (success) {
				mapView.screen.add(narration);
				narration.open("丽丝", "哼！算你们过关了，我加入你们。", firstPartySprite,1);
				narration.open("修兰特", "太好了，先回工会去吧。", playerSprite,1);
				mapView.screen.remove(SpeakDialog.DIALOG_ID);
				// Party member 0 (丽丝) joins with status 2 and gets three items in equipment slots
				// 0 to 2. Her level is the integer mean of the hero's level and member 1's level;
				// for example, 7 and 4 give 11 / 2 = 5.
				rebuildPartySprites();
				gameState.partyMembers[0].partyStatus = 2;
				gameState.partyMembers[0].equipment[0] = (Equipment) new Equipment()
						.copyByName("法杖");
				gameState.partyMembers[0].equipment[1] = (Equipment) new Equipment()
						.copyByName("布帽");
				gameState.partyMembers[0].equipment[2] = (Equipment) new Equipment()
						.copyByName("布衣");
				final int targetLevel = (gameState.level + gameState.partyMembers[1].level) / 2;
				gameState.partyMembers[0].levelUp(targetLevel);
				narrationBox = new GameTipPopup();
				mapView.screen.add(narrationBox);
				narrationBox.setText("丽丝加入队伍\n等级：" + targetLevel + "\n身上带有法杖×1\n布衣×1\n布帽×1\n" + "得到三个技能石");
				// Unlike the stones in the 304 battle, these 3 stones go into the real gameState
				// inventory.
				final ShopItem skillStone = (ShopItem) new ShopItem()
						.copyByName("技能石");
				skillStone.count = 3;
				gameState.inventory.addItem(skillStone);
				narrationBox.duration = 500;
				narrationBox.setText(new String("回工会进行注册吧" + "\n可查看成员列表\n设置丽丝为出战状态"));
				mapView.screen.remove(GameTipPopup.tipId);
				final QuestEntry entry = gameState.quests.find("主线剧情");
				// A quiz passed without buying leaves answer at 1, so the value becomes 200. A
				// bought answer sets answer to 0, so the value becomes 20.
				if (answer == 0) {
					entry.value = 20;
				} else {
					entry.value = 200;
				}
				entry.prefix = "\n小提示丽丝已经加入，快去工会注册吧！";
				mapView.setInputEnabled(true);
			} else {
				mapView.screen.add(narration);
				narration.open("丽丝", "你们真是太笨了！要来回答问题再来找我吧！",
						firstPartySprite,1);
				mapView.screen.remove(SpeakDialog.DIALOG_ID);
				mapView.setInputEnabled(true);
			}
		}
	}

	/**
	 * Exit 1 switches to "森林" unless a quest branch returns first, and exit 0 switches to "民居".
	 * Any other value does nothing.
	 */
	public final void onDialogClosed(final int exitIndex) {
		// Without a host no scene change is possible, so every exit is ignored.
		if (sceneHost == null) {
			return;
		}
		// For exit 1 the quest checks run in the order 19, 200, 9, and each returns early. Only
		// when none matches does the player go to 森林.
		if (exitIndex == 1) {
			if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 19) {
				mapView.setInputEnabled(false);
				GameTipPopup.show("还没有回答丽丝的问题！", 500, mapView.screen);
				mapView.setInputEnabled(true);
				return;
			}
			// At 200, exit 1 offers the paid answer and returns whatever the choice. A return of 1
			// sets the value to 20, and any other return keeps 200, so this exit stays closed.
			if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 200) {
				mapView.setInputEnabled(false);
				final int answer = ConfirmScreen.confirmSmsCharge("购买答案交费2元，是否确定？\r\n(左软件确定)", "购买答案", mapView.screen, 2);
				if (answer == 1) {
					GameTipPopup.show("操作成功！", 500, mapView.screen);
					gameState.quests.find("主线剧情").value = 20;
				}
				mapView.setInputEnabled(true);
				return;
			}
			// The value-9 cutscene: the player is placed at (328, 272), and 法克 runs in from (19,
			// 304) east to x 237, then to (240, 264) and (292, 270), next to the player.
			if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 9) {
				mapView.setInputEnabled(false);
				playerSprite.setDirection(2);
				playerSprite.setPosition(328, 272);
				showNarration("法克", "修兰特，修兰特。", secondPartySprite,1);
				setTrackedSprite(secondPartySprite);
				secondPartySprite.setPosition(19, 304);
				secondPartySprite.setDirection(3);
				mapView.sprites.addElement(secondPartySprite);
				final ActionSequence m1 = new ActionSequence("fakeMove"
						.hashCode());
				m1.setBlocking(true);
				secondPartySprite.resetPath();
				secondPartySprite.setFrame((byte) 2, 2);
				secondPartySprite.setFrame((byte) 1, 1);
				secondPartySprite.getPath().add(
						new MoveStep(secondPartySprite.x, secondPartySprite.y,
								2, 2, 3, 5));
				secondPartySprite.getPath().add(
						new MoveStep(237, secondPartySprite.y, 2, 2, 3, 5));
				secondPartySprite.getPath().add(new MoveStep(240, 264, 2, 2, 3, 5));
				secondPartySprite.getPath().add(new MoveStep(292, 270, 2, 2, 3, 5));
				m1.add(secondPartySprite);
				mapView.screen.add(m1);
				m1.start();
				mapView.screen.remove("fakeMove".hashCode());
				mapView.screen.add(narration);
				narration.open("修兰特", "有什么事吗？法克？", playerSprite,1);
				narration.open("法克", "听说你打算出去闯荡？", secondPartySprite,1);
				narration.open("修兰特", "你是怎么知道的？", playerSprite,1);
				narration.open("法克", "先别问我是怎么知道的，你先告诉我是不是？", secondPartySprite,1);
				narration.open("修兰特", "我是要出去见见世面，不过这和你有关系吗？", playerSprite,1);
				narration.open("法克", "这个……，带我一起出去见见世面好吗？", secondPartySprite,1);
				narration.open("修兰特", "你开什么玩笑？我的身手也只是一般，你还只是一个初级牧师，如果遇上了危险的话，谁来保护你？", playerSprite,1);
				narration.open("法克", "你就带我一起出去吧。", secondPartySprite,1);
				narration.open("修兰特", "去去去，想出去，先把初级牧师的圣光弹给学会了再说。", playerSprite,1);
				narration.open("法克", "只要你带我出去，我就告诉你一件事。",
						secondPartySprite,1);
				narration.open("修兰特", "…………", playerSprite,1);
				narration.open("法克", "…………", secondPartySprite,1);
				narration.open("修兰特", "真的假的，有这么好的东西？", playerSprite,1);
				narration.open("法克", "只要你能带我出去，我就带你去村子南部的森林深处找到那个东西。",
						secondPartySprite,1);
				narration.open("修兰特", "那先说好，如果真的遇上了什么危险的事，我可是不会管你的哦。", playerSprite,1);
				narration.open("法克", "放心吧，如果有事的话，我跑的比你还快。", secondPartySprite,1);
				mapView.screen.remove(SpeakDialog.DIALOG_ID);

				// Party member 1 (法克) joins with status 2, level 1 and three items. The tip shows
				// three texts in turn, with duration 500 set before the second and third.
				rebuildPartySprites();
				gameState.partyMembers[1].partyStatus = 2;
				gameState.partyMembers[1].equipment[0] = (Equipment) new Equipment()
						.copyByName("木杖");
				gameState.partyMembers[1].equipment[1] = (Equipment) new Equipment()
						.copyByName("布帽");
				gameState.partyMembers[1].equipment[2] = (Equipment) new Equipment()
						.copyByName("布衣");
				gameState.partyMembers[1].levelUp(1);
				final GameTipPopup tip = new GameTipPopup();
				mapView.screen.add(tip);
				tip.setText(new String("法克加入队伍" + "\n法克等级为1级" + "\n身上带有法杖×1\n" + "布衣×1\n布帽×1"));
				tip.duration = 500;
				tip.setText(new String("可查看成员列表\n设置法克为出战"));
				tip.duration = 500;
				tip.setText(new String("进入森林深处打开宝箱"));
				final QuestEntry entry = gameState.quests.find("主线剧情");
				// Value 10 is stored with its hint before the camera goes back to the player and
				// input is restored.
				entry.value = 10;
				entry.prefix = "\n小提示去村子南部的森林深处打开宝箱";
				mapView.screen.remove(GameTipPopup.tipId);
				setTrackedSprite(playerSprite);
				mapView.setInputEnabled(true);

				return;

			}
			selectedSlot = 0;
			sceneHost.changeScene("森林", mapView.screen);
		}

		// Exit 0 always leads to 民居, with no quest check.
		if (exitIndex == 0) {
			selectedSlot = 0;
			sceneHost.changeScene("民居", mapView.screen);
		}
	}

	/**
	 * Must run before enterScene, because the cutscene branches there use walkers and popups that
	 * are created only here, for the matching quest value.
	 */
	public final void run() {
		mapView.loadMap("/map", "town.map");
		mapView.title = "村庄";
		enemyNames.removeAllElements();
		mapView.sprites.addElement(new DelayedSprite(flowerSprite, 115, 183, 1));
		mapView.sprites.addElement(new DelayedSprite(grassSprite, 158, 180, 1));
		mapView.sprites.addElement(new DelayedSprite(flowerSprite, 213, 175, 2));
		mapView.sprites.addElement(new DelayedSprite(grassSprite, 331, 175, 2));
		mapView.sprites.addElement(new DelayedSprite(flowerSprite, 99, 315, 1));
		mapView.sprites.addElement(new DelayedSprite(flowerSprite, 229, 252, 3));

		if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 304) {
			tomSprite = new Walker(ResourceLoader.loadSprite("/npc",
					"Tom.sprite", "Tom.png"));
			nanaSprite = new Walker(ResourceLoader.loadSprite("/npc",
					"nanamove.sprite", "nanamove.png"));
			judgeSprite = new Walker(ResourceLoader.loadSprite("/npc",
					"npcall.sprite", "npcpic.png"));
			guardSprite = new Walker(ResourceLoader.loadSprite("/npc",
					"XiuLanTe.sprite", "XiuLanTe.png"));
			// A second walker built on guardSprite's frames.
			secondGuardSprite = new Walker(guardSprite);
			knightSprite = new Walker(ResourceLoader.loadSprite("/npc",
					"heiqishimove.sprite", "heiqishimove.png"));
			skillEffectFrames = ResourceLoader.loadSprite("/skills",
					"light.sprite", "light.png");
		}
		if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 3) {
			knightSprite = new Walker(ResourceLoader.loadSprite("/npc",
					"heiqishimove.sprite", "heiqishimove.png"));
			narrationBox = new GameTipPopup();
		}

		// The blacksmith is placed at (75, 155) only during step 2 of "酒鬼的要求".
		if (gameState.quests.find("酒鬼的要求") != null && gameState.quests.find("酒鬼的要求").value == 2) {
			blacksmithSprite = new Walker(ResourceLoader.loadSprite("/npc",
					"cunmin1.sprite", "cunmin1.png"));
			blacksmithSprite.setPosition(75, 155);
			blacksmithSprite.setDirection(1);
			mapView.sprites.addElement(blacksmithSprite);
		}
		// Once the main quest reaches 300 (so also during 304 and 305), no shopkeeper is placed
		// and the shop cannot be reached from this map.
		if (gameState.quests.find("主线剧情").value < 300) {
			shopkeeperSprite = ResourceLoader.loadSprite("/npc",
					"cunmin2.sprite", "cunmin2.png");
			shopkeeperSprite.setPosition(141, 285);
			shopkeeperSprite.setDirection(1);
			mapView.sprites.addElement(shopkeeperSprite);

		}
		// storyPanel is enabled after all map content is built.
		storyPanel.enabled = true;
	}

	/**
	 * The base handling runs first. The checks below are not exclusive, except that the shop
	 * branch returns early and skips the rest.
	 */
	public final void faceEachOther(final SpriteBase target) {
		super.faceEachOther(target);
		// During step 2 of "酒鬼的要求", the blacksmith gives the scissors and moves the quest to 3.
		// Any other target gets the busy message, and the checks below still run for it.
		if (gameState.quests.find("酒鬼的要求") != null && gameState.quests.find("酒鬼的要求").value == 2) {
			if (target.equals(blacksmithSprite)) {
				mapView.setInputEnabled(false);
				showNarration("修兰特", "大叔，你这有剪刀吗？", playerSprite,1);
				showNarration("铁匠", "嗯，剪刀？我这就有，给你一把吧", blacksmithSprite,1);
				GameTipPopup.show("得到一把剪刀", 500, mapView.screen);
				gameState.quests.find("酒鬼的要求").value = 3;
			} else {
				GameTipPopup.show("我现在很忙，有什么事吗？", 500, mapView.screen);
			}

		}
		// The choice "买入;卖出;取消" returns 0 for buy (StatusPanel with a ShopDialog) or 1 for sell
		// (ItemDialog with an InventoryPanel). Any other result, such as cancel, only re-enables
		// input.
		if (target.equals(shopkeeperSprite)) {
			mapView.setInputEnabled(false);
			showNarration("老板", "欢迎欢迎，看看需要些什么呢？", shopkeeperSprite,1);
			showNarration("修兰特", "那我看看吧。", playerSprite,1);
			shopkeeperSprite.setDirection(1);
			final ChoiceDialog choice = new ChoiceDialog();
			mapView.screen.add(choice);
			final int result = choice.show("买入;卖出;取消");

			mapView.screen.remove(ChoiceDialog.DIALOG_KEY);
			mapView.setInputEnabled(false);
			if (result == 0) {
				final StatusPanel shop = new StatusPanel();
				shop.setListener(this);
				shop.addItem(new ShopDialog(shop, gameState, 0));
				mapView.screen.add(shop);
				shop.start();
				mapView.screen.remove(BasicDialog.BASIC_DIALOG_ID);
			} else if (result == 1) {
				final ItemDialog itemDialog = new ItemDialog();
				itemDialog.setListener(this);
				itemDialog.addItem(new InventoryPanel(itemDialog, gameState, true,
						(GameEngine) GameEngine.instance));
				mapView.screen.add(itemDialog);
				itemDialog.start();
				mapView.screen.remove(BasicDialog.BASIC_DIALOG_ID);
			}
			mapView.setInputEnabled(true);
			return;
		} else if (target.equals(knightSprite)) {
			mapView.setInputEnabled(false);
			showNarration("黑骑士", "还乱逛什么？还不快给我做劈砍训练！", knightSprite,1);
			mapView.setInputEnabled(true);
		} 
		// 法克 reminds the player about the quiz and then turns back to direction 3.
		if (target.equals(secondPartySprite)) {
			mapView.setInputEnabled(false);
			showNarration("法克", "修兰特，你还在乱转什么啊？快点找丽丝答题，答对了我们就可以注册佣兵团了啊！", secondPartySprite,1);
			mapView.setInputEnabled(true);
			secondPartySprite.setDirection(3);
		} 

		// No quest value is checked here. Confirming the paid answer (return 1) runs the same
		// joining steps as the value-19 success path, but sets the value straight to 20; declining
		// returns with input re-enabled.
		if (target.equals(firstPartySprite)) {
			final int ret = ConfirmScreen.confirmSmsCharge("购买答案交费2元，是否确定？\r\n(左软件确定)", "购买答案", mapView.screen, 2);
			if (ret == 1) {
				GameTipPopup.show("操作成功", 500, mapView.screen);
			}
			if (ret != 1) {
				mapView.setInputEnabled(true);
				return;
			}
			mapView.screen.add(narration);
			narration.open("丽丝", "哼！算你们过关了，我加入你们。", firstPartySprite,1);
			narration.open("修兰特", "太好了，先回工会去吧。", playerSprite,1);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			rebuildPartySprites();
			gameState.partyMembers[0].partyStatus = 2;
			gameState.partyMembers[0].equipment[0] = (Equipment) new Equipment()
					.copyByName("法杖");
			gameState.partyMembers[0].equipment[1] = (Equipment) new Equipment()
					.copyByName("布帽");
			gameState.partyMembers[0].equipment[2] = (Equipment) new Equipment()
					.copyByName("布衣");
			final int targetLevel = (gameState.level + gameState.partyMembers[1].level) / 2;
			gameState.partyMembers[0].levelUp(targetLevel);
			narrationBox = new GameTipPopup();
			mapView.screen.add(narrationBox);
			narrationBox.setText("丽丝加入队伍\n等级：" + targetLevel + "\n身上带有法杖×1\n布衣×1\n布帽×1\n"
					+ "得到三个技能石");
			final ShopItem skillStone = (ShopItem) new ShopItem()
					.copyByName("技能石");
			skillStone.count = 3;
			gameState.inventory.addItem(skillStone);
			narrationBox.duration = 500;
			narrationBox.setText(new String("回工会进行注册吧" + "\n可查看成员列表\n设置丽丝为出战状态"));
			mapView.screen.remove(GameTipPopup.tipId);
			final QuestEntry entry = gameState.quests.find("主线剧情");
			entry.value = 20;
			entry.prefix = "\n小提示丽丝已经加入，快去工会注册吧！";
			mapView.setInputEnabled(true);
		}
		mapView.setInputEnabled(true);
	}

	/**
	 * Acts only when the source is the overlay stored under ChoiceDialog.DIALOG_KEY, and removes
	 * that overlay first.
	 */
	public final void onEventA(final int result, final Object source) {
		if (source.equals(mapView.screen.get(ChoiceDialog.DIALOG_KEY))) {
			mapView.screen.remove(ChoiceDialog.DIALOG_KEY);
			// The item at index 3, which the messages below present as 剪刀.
			final Item item = Item.items[3];
			String str = null;
			if (result == 0) {
				// The purchase is refused when gold would go negative. For example, 30 gold
				// against a cost of 50 gives -20 and the message 金钱不足, with no change. Gold equal
				// to the cost passes and leaves 0.
				if (gameState.gold - item.cost < 0) {
					str = "金钱不足";
				} else {
					MenuItem compItem;
					// A new item is added only if none with that label exists. Otherwise the count
					// rises by one, capped at 99 (98 becomes 99, 99 stays 99). Both paths charge
					// the cost, set "酒鬼的要求" to 3 and set scissorsBought; only their suffix texts
					// differ.
					if ((compItem = gameState.inventory
							.findItem(item.label)) == null) {
						gameState.inventory.addItem(new Item()
								.copyByName(item.label));
						gameState.gold -= item.cost;
						gameState.quests.find("酒鬼的要求").value = 3;
						gameState.quests.find("酒鬼的要求").suffix = "\n小提示得到剪刀，可以去森林里采红果了。";
						str = "成功购买剪刀一把";
						scissorsBought = true;
					} else {
						compItem.count = compItem.count + 1 >= 99 ? 99 : compItem.count + 1;
						gameState.gold -= item.cost;
						gameState.quests.find("酒鬼的要求").value = 3;
						gameState.quests.find("酒鬼的要求").suffix = "得到剪刀，可以去森林里采红果了。";
						str = "成功购买剪刀一把";
						scissorsBought = true;
					}
					// This line is appended only after a successful purchase, not to the 金钱不足
					// message.
					str += "\n\n以后铁匠的剪刀\n会在商店里出售哦！";
				}
				// The result popup is shown for choice 0 only, whether the purchase succeeded or
				// failed.
				narrationBox = new GameTipPopup();
				mapView.screen.add(narrationBox);
				narrationBox.setText(str);
				mapView.screen.remove(GameTipPopup.tipId);
			}
			blacksmithSprite.setDirection(1);
			mapView.setInputEnabled(true);
		}
		
	}

	/**
	 * The base handling runs first. The two checks below are independent, so a single event can
	 * trigger both.
	 */
	public final void onEventB(final int e, final Object source) {
		super.onEventB(e, source);
		// After the shop closes, quests from index 1 onward (index 0 is skipped) are scanned. Each
		// 美味调味品_1 or 美味调味品_2 quest whose isMet holds gets the ready-to-hand-in suffix.
		if (e == "ShopDialog".hashCode()) {
			mapView.screen.remove(BasicDialog.BASIC_DIALOG_ID);
			mapView.setInputEnabled(true);
			for (int i = 1; i < gameState.quests.size(); i++) {
				final QuestEntry quest = gameState.quests.getQuest(i);
				if ((quest.key.equals("美味调味品_1") || quest.key.equals("美味调味品_2"))
						&& quest.isMet(gameState)) {
					gameState.quests.getQuest(i).suffix = "\n任务完成，可以交任务了";
				}
			}
		}
		// Closes the overlay stored under the "basicDialog" hash when it is the event's source,
		// and returns input to the map.
		if (source.equals(mapView.screen
				.get("basicDialog".hashCode()))) {
			mapView.screen.remove("basicDialog".hashCode());
			mapView.setInputEnabled(true);
		}
	}
}
