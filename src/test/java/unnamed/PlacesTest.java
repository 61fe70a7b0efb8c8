package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import Easygame.yl2.main.GameEngine;

/** The opening's places: walking, exits and talking, through the MIDlet's own start. */
public class PlacesTest {
	@BeforeClass
	public static void startGame() throws Exception {
		Phone.start();
	}

	@Test
	public void walkingIntoTheCityGateLeadsToTheForestEdge() throws Exception {
		enter("主城", 19, 0);
		Walker hero = MapScene.gameState.mapSprite;
		assertEquals(map().getSpawnY(0), hero.y);
		for (int i = 0; i < 5 && map().title.equals("主城"); i++) {
			Phone.press(GameConfig.keyDown);
		}
		assertEquals("森林边界", map().title);
		assertEquals("森林边界 is entered beside its exit to 主城", 1, MapScene.selectedSlot);
		assertTrue(Math.abs(hero.x - map().getSpawnX(1)) + Math.abs(hero.y - map().getSpawnY(1)) <= 18);
	}

	@Test
	public void aBlockedForestExitPutsThePlayerBackOnItsSpawn() throws Exception {
		// Before stage 14 the way to 森林边界 (exit 1) is refused with a line.
		enter("森林", 5, 1);
		Walker hero = MapScene.gameState.mapSprite;
		for (int i = 0; i < 5 && Phone.scene(SpeakDialog.DIALOG_ID) == null; i++) {
			Phone.press(GameConfig.keyRight);
		}
		assertNotNull(Phone.scene(SpeakDialog.DIALOG_ID));
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(SpeakDialog.DIALOG_ID) == null);
		assertEquals("森林", map().title);
		assertTrue(map().active);
		assertEquals(map().getSpawnX(1), hero.x);
		assertEquals(map().getSpawnY(1), hero.y);
	}

	@Test
	public void aNewGamePlaysTheOpeningThroughTheHouseAndTheVillageUntilThePlayerWalks() throws Exception {
		if (Phone.scene(MainInterface.MAIN_INTERFACE_ID) == null) {
			Phone.onGameThread(() -> ((GameEngine) GameEngineCanvas.instance).returnToTitle());
		}
		Phone.press(GameConfig.keyLeftSoft);
		// Every line, tip and menu is passed with the select key. The scripted fight in 村庄 (304)
		// is the battle's own: the guards are left 1 HP so that it ends at the first blows.
		java.util.List<String> seen = new java.util.ArrayList<>();
		long end = System.currentTimeMillis() + 200000;
		while (!(map() != null && map().active) && System.currentTimeMillis() < end) {
			if (Phone.scene(10) instanceof BattleScene) {
				for (BattleUnit u : ((BattleScene) Phone.scene(10)).enemyUnits) {
					if (u.fighter != null && u.fighter.hp > 1) u.fighter.hp = 1;
				}
			}
			// Each place with the stage it was entered at.
			if (map() != null && (seen.isEmpty() || !seen.get(seen.size() - 1).startsWith(map().title + " "))) {
				seen.add(map().title + " " + MapScene.gameState.quests.find("主线剧情").value);
			}
			Phone.press(GameConfig.keyLeftSoft);
		}
		assertEquals("[森林边界 300, 主城 301, 森林 302, 民居 303, 村庄 304, 民居 305, 村庄 3, 森林 4]", seen.toString());
		// The stage-3 scene in 村庄 (十六年后的一天) sends the player off to 森林, where he walks first.
		assertTrue(map().active);
		assertTrue(map().sprites.contains(MapScene.gameState.mapSprite));
		assertEquals(map().getSpawnX(0), MapScene.gameState.mapSprite.x);
		assertEquals(map().getSpawnY(0), MapScene.gameState.mapSprite.y);
	}

	/** Enters a place in a new game with the main quest at a stage, and waits until it can be walked. */
	private static void enter(String place, int stage, int slot) throws Exception {
		Phone.enter(place, Phone.newGame(stage), slot);
		Phone.waitFor(() -> map().active);
	}

	private static MapView map() {
		return (MapView) Phone.scene(MapView.mapTag);
	}
}
