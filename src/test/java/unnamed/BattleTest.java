package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Random encounters in 森林, fought through the battle menus to a win and to a loss. */
public class BattleTest {
	@BeforeClass
	public static void startGame() throws Exception {
		Phone.start();
	}

	@Test
	public void aBattleWonByAttackingPaysTheRewardsAndCountsTheQuests() throws Exception {
		enterForest();
		SaveGame hero = MapScene.gameState;
		hero.exp = 42; // 20 a kill: level 2 (62), where the warrior learns 十字斩, and not 3 (124)
		ProgressTask escort = new ProgressTask();
		escort.key = "运送货物";
		escort.value = 1;
		escort.target = 1;
		escort.rewardId = 1;
		hero.quests.add(escort);
		CollectQuest hunt = new CollectQuest();
		hunt.key = "狩猎";
		hunt.value = 1;
		hunt.itemNames = new String[] {"魔虎", "蘑菇怪"};
		hunt.required = new int[] {4, 4};
		hunt.collected = new int[2];
		hero.quests.add(hunt);

		BattleScene battle = walkUntilABattle();
		int enemies = 0;
		for (BattleUnit u : battle.enemyUnits) {
			if (u.fighter != null) {
				enemies++;
				assertEquals("level-1 enemies for a level-1 hero", 1, u.fighter.level);
				u.fighter.hp = 1;
			}
		}
		assertTrue(enemies >= 1 && enemies <= 4);
		assertSame("the hero fights in slot 2", hero, battle.playerUnits[2].fighter);
		hero.hp = hero.maxHp = 9999;
		int gold = hero.gold;
		// Each select press takes 攻击 in the menu or the target in the list below it.
		String rewards = null;
		long end = System.currentTimeMillis() + 60000;
		while (!map().active) {
			assertTrue("the battle never ended", System.currentTimeMillis() < end);
			Scene tip = Phone.scene(GameTipPopup.tipId);
			if (rewards == null && tip != null) {
				rewards = text(tip);
			}
			Phone.press(GameConfig.keyLeftSoft);
		}
		assertTrue(rewards, rewards.startsWith("战斗胜利"));
		assertTrue(rewards, rewards.contains("获得金币：" + (hero.gold - gold)) == (hero.gold > gold));
		assertTrue(rewards, rewards.endsWith("各获经验值：" + 20 * enemies + "\n修兰特提升等级为：2\n修兰特学会技能：十字斩"));
		assertEquals(2, hero.level);
		assertEquals("the won battle finished the escort", 2, escort.value);
		assertEquals("and sent its member home", 2, hero.partyMembers[1].partyStatus);
		assertEquals("every kill counted", enemies, hunt.collected[0] + hunt.collected[1]);
		assertTrue(map().sprites.contains(hero.mapSprite));
	}

	@Test
	public void aLostBattleOffersTheReviveThenEndsAtTheTitle() throws Exception {
		enterForest();
		BattleScene battle = walkUntilABattle();
		// The hero alone, down before the first blow: the enemies' turn finds no one to hit and the
		// battle is lost (it used to play an attack on nothing every frame and never end).
		MapScene.gameState.hp = 0;
		long end = System.currentTimeMillis() + 20000;
		while (Phone.scene(ConfirmScreen.tipId) == null) {
			assertTrue("the battle never ended", System.currentTimeMillis() < end);
			Phone.press(GameConfig.keyLeftSoft);
		}
		assertSame(battle, Phone.scene(100));
		Phone.press(GameConfig.keyLeftSoft); // yes, but the billing stand-in answers unpaid
		Phone.waitFor(() -> Phone.scene("GameOver".hashCode()) != null);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(MainInterface.MAIN_INTERFACE_ID) != null);
		assertNull(map());
		assertNull(Phone.scene(100));
		assertNull(Phone.scene("GameOver".hashCode()));
	}

	/** Holds up and down in turn until the step count starts a battle. */
	private static BattleScene walkUntilABattle() throws Exception {
		long end = System.currentTimeMillis() + 30000;
		for (int key = GameConfig.keyUp; !(Phone.scene(100) instanceof BattleScene); key ^= GameConfig.keyUp ^ GameConfig.keyDown) {
			assertTrue("no battle", System.currentTimeMillis() < end);
			GameEngineCanvas.instance.keyPressed(key);
			Thread.sleep(400);
			GameEngineCanvas.instance.keyReleased(key);
			Thread.sleep(100);
		}
		return (BattleScene) Phone.scene(100);
	}

	/** Enters 森林 at a stage with encounters, and waits until it can be walked. */
	private static void enterForest() throws Exception {
		Phone.enter("森林", Phone.newGame(33), 0);
		Phone.waitFor(() -> map().active);
	}

	/** The lines a tip shows. */
	private static String text(Scene tip) throws Exception {
		ObjectList lines = (ObjectList) Phone.field(tip, "lines");
		String s = "";
		for (int i = 0; i < lines.size(); i++) {
			s += (i > 0 ? "\n" : "") + lines.get(i);
		}
		return s;
	}

	private static MapView map() {
		return (MapView) Phone.scene(MapView.mapTag);
	}
}
