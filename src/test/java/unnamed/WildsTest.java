package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import Easygame.yl2.main.SmsSender;

/** The forest paths, the caves and the dungeon, entered as GameEngine enters a place. */
public class WildsTest {
	@BeforeClass
	public static void startGame() throws Exception {
		Phone.start();
	}

	@Test
	public void theBribeIsLostWhenTheGuardSeesWonWhenHeLooksAwayAndTheToolIsPaidFor() throws Exception {
		enter("地牢", 34, 0, 5000);
		bribe(1, 2500, 0, 1);
		assertEquals("a lost escape gives 2000 back", 4500, MapScene.gameState.gold);
		// The menu keeps its row.
		bribe(0, 2000, 1, 20);
		pass(() -> Phone.scene(ConfirmScreen.tipId) != null);
		Phone.press(GameConfig.keyLeftSoft);
		pass(() -> Phone.scene(ChoiceDialog.DIALOG_KEY) != null);
		assertEquals("the refused charge gives 2000 back", 4500, MapScene.gameState.gold);
		assertEquals(34, stage());
		SmsSender.paid = true;
		try {
			bribe(0, 2000, 1, 20);
			pass(() -> Phone.scene(ConfirmScreen.tipId) != null);
			Phone.press(GameConfig.keyLeftSoft);
			pass(() -> at("森林"));
		} finally {
			SmsSender.paid = false;
		}
		assertEquals("the escape ends at 38 and 森林's scene moves on", 39, stage());
		assertEquals(2500, MapScene.gameState.gold);
	}

	@Test
	public void theBanditsAmbushTheCaveArrestAndTheJailbreakPlayOneAfterAnother() throws Exception {
		enter("森林深处", 26, 0, 5000);
		pass(() -> stage() == 28 && at("森林深处"));
		// The hero's walk in 洞穴3 must not call back into 森林深处's ambush.
		enter("洞穴3", 32, 0, -1);
		pass(() -> Phone.scene(ChoiceDialog.DIALOG_KEY) != null);
		assertEquals("地牢", map().title);
		assertEquals(34, stage());
		int gold = MapScene.gameState.gold;
		lure(1000);
		pass(() -> Phone.scene(ChoiceDialog.DIALOG_KEY) != null);
		assertEquals("too little to lure the guard is lost", gold - 1000, MapScene.gameState.gold);
		lure(3000);
		pass(() -> at("森林"));
		assertEquals("both fights won: 37, then 森林's scene", 39, stage());
	}

	@Test
	public void eachExitLeadsToThePlaceItNamesAndBack() throws Exception {
		// from, spawn entered at, key that walks to the exit beside it, place reached, its spawn
		Object[][] exits = {
				{"森林", 2, GameConfig.keyUp, "洞穴1", 0}, {"森林", 3, GameConfig.keyDown, "森林小道", 1},
				{"森林小道", 1, GameConfig.keyUp, "森林", 3}, {"森林小道", 0, GameConfig.keyLeft, "森林深处", 0},
				{"森林深处", 0, GameConfig.keyRight, "森林小道", 0}, {"洞穴1", 0, GameConfig.keyDown, "森林", 2},
				{"洞穴1", 1, GameConfig.keyUp, "洞穴2", 0}, {"洞穴2", 0, GameConfig.keyDown, "洞穴1", 1},
				{"洞穴2", 2, GameConfig.keyUp, "洞穴3", 0}, {"洞穴3", 0, GameConfig.keyDown, "洞穴2", 2}};
		for (Object[] exit : exits) {
			enter((String) exit[0], 33, (Integer) exit[1], 0);
			walk((Integer) exit[2], (String) exit[3], (Integer) exit[4]);
		}
	}

	@Test
	public void theChestInTheDeepForestGivesOneSkillStoneAtStageTenOnly() throws Exception {
		enter("森林深处", 10, 0, 0);
		Phone.waitFor(() -> at("森林深处"));
		MapScene.gameState.mapSprite.setPosition(43, 72); // below the chest at (43, 47)
		Thread.sleep(300); // the chest is the target once a frame is drawn there
		Phone.press(GameConfig.key5);
		pass(() -> stage() == 11 && at("森林深处"));
		assertEquals(1, MapScene.gameState.inventory.countItem("技能石"));
		MapScene.gameState.mapSprite.setPosition(43, 72);
		Thread.sleep(300);
		Phone.press(GameConfig.key5);
		Thread.sleep(500);
		assertTrue("an opened chest gives nothing more", at("森林深处"));
		assertEquals(1, MapScene.gameState.inventory.countItem("技能石"));
	}

	@Test
	public void thePriestLetsTheChildGoOnlyWhenTheBellWasHeardAndElseTheStoryEnds() throws Exception {
		MapScene.bellState = 1;
		enter("森林深处", 42, 0, 0);
		pass(() -> stage() == 44 && at("森林深处"));
		MapScene.bellState = 0;
		enter("森林深处", 42, 0, 0);
		pass(() -> Phone.scene(ScrollTextScene.GAME_ROLL_ID) != null);
		assertEquals(43, stage());
		Phone.press(GameConfig.keyFire);
		Phone.waitFor(() -> Phone.scene("GameOver".hashCode()) != null);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(MainInterface.MAIN_INTERFACE_ID) != null);
		assertNull(map());
	}

	/** Walks with a key until the place changes; checks where and at which spawn it lands. */
	private static void walk(int key, String place, int slot) throws Exception {
		String from = map().title;
		Phone.waitFor(() -> at(from));
		Phone.walk(key, () -> at(place));
		Walker hero = MapScene.gameState.mapSprite;
		assertEquals(from + " → " + place, slot, MapScene.selectedSlot);
		// The walking key may still be held for a step in the new place.
		assertTrue(from + " → " + place, Math.abs(hero.x - map().getSpawnX(slot)) + Math.abs(hero.y - map().getSpawnY(slot)) <= 30);
	}

	/**
	 * From the dungeon's choice, moved down some rows to the bribe: an amount, then the press game
	 * with the guard facing a way.
	 */
	private static void bribe(int down, int amount, int guardFacing, int presses) throws Exception {
		pass(() -> Phone.scene(ChoiceDialog.DIALOG_KEY) != null);
		for (int i = 0; i < down; i++) {
			Phone.press(GameConfig.keyDown);
		}
		Phone.press(GameConfig.keyLeftSoft);
		pass(() -> Phone.scene(NumberInput.INPUT_GAME_ID) != null);
		type(amount);
		pass(() -> Phone.scene(PressGame.PRESS_GAME_ID) != null);
		for (Object s : map().sprites) {
			if (s instanceof AimedShooter) {
				// The guard stops 23 px below the hero, facing the way given.
				((AimedShooter) s).clearPath();
				((AimedShooter) s).setPosition(109, 110);
				((AimedShooter) s).setDirection(guardFacing);
			}
		}
		for (int i = 0; i < presses; i++) {
			Phone.press(GameConfig.key5);
		}
		Phone.waitFor(() -> Phone.scene(PressGame.PRESS_GAME_ID) == null);
	}

	private static void lure(int amount) throws Exception {
		pass(() -> Phone.scene(ChoiceDialog.DIALOG_KEY) != null);
		Phone.press(GameConfig.keyLeftSoft);
		pass(() -> Phone.scene(NumberInput.INPUT_GAME_ID) != null);
		type(amount);
	}

	private static void type(int amount) throws Exception {
		for (char c : String.valueOf(amount).toCharArray()) {
			Phone.press(GameConfig.key0 + c - '0');
		}
		Phone.press(GameConfig.keyRightSoft);
	}

	/**
	 * Passes lines, tips and battles (Phone.battleTurn) with the select key until the condition
	 * holds.
	 */
	private static void pass(Phone.Condition until) throws Exception {
		long end = System.currentTimeMillis() + 120000;
		while (!until.holds()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (Phone.battleTurn()) {
				continue;
			}
			if (Phone.scene(SpeakDialog.DIALOG_ID) != null || Phone.scene(GameTipPopup.tipId) != null) {
				Phone.press(GameConfig.keyLeftSoft);
			} else {
				Thread.sleep(50);
			}
		}
		// The modal that just came up clears the keys when its loop starts.
		Thread.sleep(300);
	}

	private static int stage() {
		return MapScene.gameState.quests.find("主线剧情").value;
	}

	/**
	 * Enters a place with the main quest at a stage: in a new game with this gold, or in the game
	 * played so far when gold is -1.
	 */
	private static void enter(String place, int stage, int slot, int gold) throws Exception {
		SaveGame state = MapScene.gameState;
		if (gold >= 0) {
			state = Phone.newGame(stage);
			state.gold = gold;
		}
		state.quests.find("主线剧情").value = stage;
		Phone.enter(place, state, slot);
	}

	/** Whether the player walks in the place. */
	private static boolean at(String place) {
		MapView map = map();
		return map != null && map.title.equals(place) && map.active;
	}

	private static MapView map() {
		return (MapView) Phone.scene(MapView.mapTag);
	}
}
