package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

import Easygame.yl2.main.GameEngine;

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
			enter((String) l[0], 40, (Integer) l[1]);
			refuseTeleport();
			walk((Integer) l[1], (String) l[2], (Integer) l[3]);
			walk((Integer) l[3], (String) l[0], (Integer) l[1]);
		}
		// The two one-way doors: 十一 down to 十五's top, 十五's bottom to 十四's top.
		enter("伯爵府十一", 40, 1);
		walk(1, "伯爵府十五", 0);
		enter("伯爵府十五", 40, 1);
		walk(1, "伯爵府十四", 0);
		// A wall trigger pushes the player back into the room.
		enter("伯爵府四", 40, 0);
		for (int i = 0; i < 6; i++) {
			Phone.press(GameConfig.keyUp);
		}
		assertEquals("伯爵府四", map().title);
		assertTrue(MapScene.gameState.pet.y >= 12);
	}

	@Test
	public void theStudyFightLeadsToThePrincessAndTheEnding() throws Exception {
		enter("书房", 46, 0);
		java.util.List<String> seen = new java.util.ArrayList<>();
		Scene last = null;
		String place = "";
		long end = System.currentTimeMillis() + 120000;
		while (MapScene.gameState.quests.find("主线剧情").value != 50 && System.currentTimeMillis() < end) {
			if (Phone.scene(100) instanceof BattleScene) {
				BattleScene battle = (BattleScene) Phone.scene(100);
				if (battle != last) {
					// the boss with its stat block: attack, strength (speed in battle), hp
					Character boss = battle.enemyUnits[2].fighter;
					seen.add("battle " + boss.name + " " + boss.attack + "/" + boss.strength + "/" + boss.maxHp);
					last = battle;
				}
				for (BattleUnit u : battle.enemyUnits) {
					if (u.fighter != null && u.fighter.hp > 1) u.fighter.hp = 1;
				}
				MapScene.gameState.hp = MapScene.gameState.maxHp;
				MapScene.gameState.strength = 500; // the hero's turn comes at once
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
		enter("伯爵府十三", 44, 1);
		refuseTeleport();
		walk(1, "森林深处", 0);
		enter("森林深处", 45, 0);
		Phone.waitFor(() -> Phone.scene(SpeakDialog.DIALOG_ID) != null);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> map() != null && map().title.equals("伯爵府十三"));
		refuseTeleport();
		Walker hero = MapScene.gameState.pet;
		assertTrue(Math.abs(hero.x - map().getSpawnX(1)) + Math.abs(hero.y - map().getSpawnY(1)) <= 12);
	}

	/** Walks towards exit k until the place changes; checks where and at which spawn it lands. */
	private static void walk(int k, String place, int slot) throws Exception {
		String from = map().title;
		// the study's door is at its bottom
		Phone.walk(WALK[from.equals("书房") ? 1 : k], () -> map() != null && !map().title.equals(from));
		refuseTeleport();
		assertEquals(from + " exit " + k, place, map().title);
		Walker hero = MapScene.gameState.pet;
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

	/** Enters a place as GameEngine does, on the game thread, with the main quest at a stage. */
	private static void enter(String place, int stage, int slot) throws Exception {
		GameEngineCanvas.instance.world.add(new Scene("mansionProbe".hashCode()) {
			public void paint(Graphics g) {
			}

			public void update() {
				screen.remove(id);
				SaveGame state = new SaveGame(1, "修兰特");
				ProgressTask quest = new ProgressTask();
				quest.key = "主线剧情";
				quest.value = stage;
				quest.prefix = "";
				state.quests.add(quest);
				MapScene.setGameState(state);
				MapScene.selectedSlot = slot;
				((GameEngine) GameEngineCanvas.instance).changeScene(place, GameEngineCanvas.instance.world);
			}
		});
		Phone.press(GameConfig.key1);
		Phone.waitFor(() -> map() != null && map().title.equals(place));
	}

	private static MapView map() {
		return (MapView) Phone.scene(MapView.mapTag);
	}
}
