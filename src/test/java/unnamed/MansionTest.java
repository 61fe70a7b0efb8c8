package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The count's mansion: the maze's exits, the way down to the deep forest, and the story from the
 * study to the ending.
 */
public class MansionTest {
	/** Keys that walk to exit 0 (top), 1 (bottom), 2 (left), 3 (right) of the maze room. */
	private static final int[] WALK = {GameConfig.keyUp, GameConfig.keyDown, GameConfig.keyLeft, GameConfig.keyRight};

	@BeforeClass
	public static void startGame() throws Exception {
		Phone.start();
	}

	@Test
	public void everyMazeExitLandsBesideTheWayBack() throws Exception {
		// place, exit, where it leads, the spawn it lands on; each is then walked back.
		Object[][] links = {{"伯爵府一", 1, "伯爵府六", 0}, {"伯爵府一", 3, "伯爵府二", 2}, {"伯爵府二", 3, "伯爵府三", 2},
				{"伯爵府三", 3, "伯爵府四", 2}, {"伯爵府三", 1, "伯爵府八", 0}, {"伯爵府六", 2, "伯爵府五", 3},
				{"伯爵府五", 0, "书房", 0}, {"伯爵府八", 2, "伯爵府七", 3}, {"伯爵府八", 3, "伯爵府九", 2},
				{"伯爵府八", 1, "伯爵府十四", 0}, {"伯爵府十四", 2, "伯爵府十三", 3}, {"伯爵府十四", 3, "伯爵府十五", 2},
				{"伯爵府十三", 0, "伯爵府十", 1}, {"伯爵府十三", 2, "伯爵府十二", 3}};
		for (Object[] l : links) {
			Phone.enter((String) l[0], Phone.newGame(40), (Integer) l[1]);
			refuseTeleport();
			walk((Integer) l[1], (String) l[2], (Integer) l[3]);
			walk((Integer) l[3], (String) l[0], (Integer) l[1]);
		}
		// The two one-way doors: 十一 down to 十五's top, 十五's bottom to 十四's top.
		Phone.enter("伯爵府十一", Phone.newGame(40), 1);
		walk(1, "伯爵府十五", 0);
		Phone.enter("伯爵府十五", Phone.newGame(40), 1);
		walk(1, "伯爵府十四", 0);
		// A wall trigger pushes the player back into the room.
		Phone.enter("伯爵府四", Phone.newGame(40), 0);
		for (int i = 0; i < 6; i++) {
			Phone.press(GameConfig.keyUp);
		}
		assertEquals("伯爵府四", map().title);
		assertTrue(MapScene.gameState.mapSprite.y >= 12);
	}

	@Test
	public void theStudyFightLeadsToThePrincessAndTheEnding() throws Exception {
		Phone.enter("书房", Phone.newGame(46), 0);
		java.util.List<String> seen = new java.util.ArrayList<>();
		Scene last = null;
		String place = "";
		long end = System.currentTimeMillis() + 120000;
		while (MapScene.gameState.quests.find("主线剧情").value != 50 && System.currentTimeMillis() < end) {
			if (Phone.scene(100) instanceof BattleScene) {
				BattleScene battle = (BattleScene) Phone.scene(100);
				if (battle != last) {
					// the boss with its stat block: attack, turnSpeed, hp
					Character boss = battle.enemyUnits[2].fighter;
					seen.add("battle " + boss.name + " " + boss.attack + "/" + boss.turnSpeed + "/" + boss.maxHp);
					last = battle;
				}
				for (BattleUnit u : battle.enemyUnits) {
					if (u.fighter != null && u.fighter.hp > 1) u.fighter.hp = 1;
				}
				MapScene.gameState.hp = MapScene.gameState.maxHp;
				MapScene.gameState.turnSpeed = 500; // the hero's turn comes at once
			}
			// each place with the stage it was entered at
			if (map() != null && !map().title.equals(place)) {
				place = map().title;
				seen.add(place + " " + MapScene.gameState.quests.find("主线剧情").value);
			}
			Phone.press(GameConfig.keyLeftSoft);
		}
		assertEquals("[书房 46, battle 双蝎 294/159/36414, 公主房 48, battle 伯爵 349/186/67976]", seen.toString());
		assertEquals(50, MapScene.gameState.quests.find("主线剧情").value);
		Phone.waitFor(() -> map() != null && map().title.equals("森林"));
		// 森林 at 50: the count's end, the closing text, then the title.
		end = System.currentTimeMillis() + 60000;
		while (Phone.scene(ScrollTextScene.GAME_ROLL_ID) == null) {
			assertTrue("no closing text", System.currentTimeMillis() < end);
			Phone.press(GameConfig.keyLeftSoft);
		}
		assertEquals(51, MapScene.gameState.quests.find("主线剧情").value);
		Phone.press(GameConfig.keyFire);
		Phone.waitFor(() -> Phone.scene("GameOver".hashCode()) != null);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(MainInterface.MAIN_INTERFACE_ID) != null);
		assertNull(map());
	}

	@Test
	public void theMazeLeadsDownToTheDeepForestWhichFromStage45LeadsOnIntoTheMaze() throws Exception {
		Phone.enter("伯爵府十三", Phone.newGame(44), 1);
		refuseTeleport();
		walk(1, "森林深处", 0);
		Phone.enter("森林深处", Phone.newGame(45), 0);
		Phone.waitFor(() -> Phone.scene(SpeakDialog.DIALOG_ID) != null);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> map() != null && map().title.equals("伯爵府十三"));
		refuseTeleport();
		Walker hero = MapScene.gameState.mapSprite;
		assertTrue(Math.abs(hero.x - map().getSpawnX(1)) + Math.abs(hero.y - map().getSpawnY(1)) <= 12);
	}

	@Test
	public void theTeleportStoneTakesThePlayerFromTheMazeToTheStudyDoorAndIsUsedUp() throws Exception {
		SaveGame state = Phone.newGame(44);
		state.inventory.addItem(new ShopItem().copyByName("传送石")); // as bought in the mall
		Phone.enter("伯爵府十三", state, 1);
		refuseTeleport();
		// the menu, its bag page, the stone, and yes to its question
		Phone.press(GameConfig.keyRightSoft);
		Phone.waitFor(() -> Phone.scene(MainMenuScene.MAIN_MENU_ID) != null);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(BasicDialog.BASIC_DIALOG_ID) != null);
		Phone.press(GameConfig.keyRight);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(ConfirmScreen.tipId) != null);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> map() != null && map().title.equals("伯爵府五") && map().active);
		assertEquals(0, state.inventory.countItem("传送石"));
		assertEquals(map().getSpawnX(0), MapScene.gameState.mapSprite.x);
	}

	/** Walks towards exit k until the place changes; checks where and at which spawn it lands. */
	private static void walk(int k, String place, int slot) throws Exception {
		String from = map().title;
		// the study's door is at its bottom
		Phone.walk(WALK[from.equals("书房") ? 1 : k], () -> map() != null && !map().title.equals(from));
		refuseTeleport();
		assertEquals(from + " exit " + k, place, map().title);
		Walker hero = MapScene.gameState.mapSprite;
		// The walking key may still be held for a step in the new room; the other spawns lie 112 px off.
		assertTrue(place + " spawn " + slot + " " + hero.x + "," + hero.y, Math.abs(hero.x - map().getSpawnX(slot)) + Math.abs(hero.y - map().getSpawnY(slot)) <= 30);
	}

	/** Each entry to 十三 offers a paid teleport to 五; the stand-in refuses it and a tip follows. */
	private static void refuseTeleport() throws Exception {
		Phone.waitFor(() -> map().active || Phone.scene(ConfirmScreen.tipId) != null);
		if (Phone.scene(ConfirmScreen.tipId) != null) {
			Phone.press(GameConfig.keyLeftSoft);
			Phone.waitFor(() -> Phone.scene(GameTipPopup.tipId) != null);
			Phone.press(GameConfig.keyLeftSoft);
			Phone.waitFor(() -> map().active);
			assertEquals("伯爵府十三", map().title);
		}
	}

	private static MapView map() {
		return (MapView) Phone.scene(MapView.mapTag);
	}
}
