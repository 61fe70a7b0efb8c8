/*
 * Presses the title's first entry and follows the opening on 森林边界: two narration lines, the effect
 * and the knight's step, then the scrolling text, and finally the quest stage and where the game
 * goes next. The second test loads the real senlin2.map and, from each spawn, walks towards the
 * matching exit until a trigger fires. That trigger's index must equal the spawn's, and the very
 * first step must not fire it.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import Easygame.yl2.main.StoryPanel;

/** A new game: the title's first entry plays 森林边界's stage-300 opening, which leaves for 主城. */
public class OpeningTest {
	/**
	 * Set by the second test's listener and reset to -1 before each walk.
	 */
	private static int triggered;

	@BeforeClass
	public static void startGame() throws Exception {
		Phone.start();
	}

	@Test
	public void newGamePlaysTheOpeningToItsEndAndLeavesForTheCity() throws Exception {
		// On the title screen the left soft key chooses the first entry, the new game.
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(SpeakDialog.DIALOG_ID) != null);
		MapView map = (MapView) Phone.scene(MapView.mapTag);
		assertEquals("森林边界", map.title);
		assertNull("the title is gone", Phone.scene(MainInterface.MAIN_INTERFACE_ID));
		assertNull("the loading panel closed", Phone.scene(StoryPanel.STORY_PANEL_ID));
		assertFalse("no input on the map during the opening", map.active);
		assertEquals(300, MapScene.gameState.quests.find("主线剧情").value);
		assertEquals("the hero is parked off screen", -100, MapScene.gameState.mapSprite.x);
		// Counted now so the test can later check that the effect sprite was taken off the map
		// again.
		int sprites = map.sprites.size();

		// Two narration lines, each waiting for its key.
		Scene dialog = Phone.scene(SpeakDialog.DIALOG_ID);
		// pressUntil keeps pressing, because a press that the game thread misses is lost.
		Phone.pressUntil(GameConfig.keyLeftSoft, () -> !"巴修特".equals(Phone.field(dialog, "speaker")));
		// A line that did not wait for a key would be gone after this pause.
		Thread.sleep(500);
		assertNotNull("the second line waits for a key", Phone.scene(SpeakDialog.DIALOG_ID));
		Phone.pressUntil(GameConfig.keyLeftSoft, () -> Phone.scene(SpeakDialog.DIALOG_ID) == null);

		// The fire effect plays twice, the knight steps back, the map goes and the text scrolls.
		int scroll = "showDisc".hashCode();
		Phone.waitFor(() -> Phone.scene(scroll) != null);
		assertNull(Phone.scene(MapView.mapTag));
		assertEquals("the effect is off the map again", sprites, map.sprites.size());
		assertTrue("巴修特 stepped 15 px right", knightAt(map, 145, 100));

		Phone.waitFor(() -> Phone.scene(scroll) == null);
		Phone.waitFor(() -> MapScene.gameState.quests.find("主线剧情").value > 300);
		// The branch depends on whether 主城's scene class is in the build.
		if (inBuild("unnamed.CityQuestScene")) {
			Phone.waitFor(() -> Phone.scene(MapView.mapTag) != null);
			assertEquals("主城", ((MapView) Phone.scene(MapView.mapTag)).title);
		} else {
			// Without 主城 the change is refused and the opening has ended on its last step.
			Thread.sleep(500);
			assertEquals(301, MapScene.gameState.quests.find("主线剧情").value);
			// A selected slot of -1 and no map show that the change of place was refused.
			assertEquals(-1, MapScene.selectedSlot);
			assertNull(Phone.scene(MapView.mapTag));
		}
	}

	@Test
	public void eachForestEdgeSpawnIsFreeAndLeadsStraightToItsOwnExit() throws Exception {
		MapView map = new MapView(new MapListener() {
			public void enterScene() {
			}

			public void updateFollowSprite() {
			}

			public void onDialogClosed(int index) {
				triggered = index;
			}

			public void faceEachOther(SpriteBase target) {
			}

			public void openMainMenu() {
			}

			public void updateMovement() {
			}

			public void saveCheckpoint() {
			}
		});
		map.loadMap("/map", "senlin2.map");
		// Exit 0 is walked to upwards, exit 1 to the left.
		int[][] steps = {{0, -6}, {-6, 0}};
		for (int k = 0; k < 2; k++) {
			SpriteBase hero = new SpriteBase();
			hero.width = hero.height = 16;
			hero.setPosition(map.getSpawnX(k), map.getSpawnY(k));
			// A hero placed at the spawn must not start inside a blocked cell.
			assertFalse("spawn " + k + " is free", map.isBlocked(hero));
			triggered = -1;
			// At most 20 steps of 6 px (120 px) are taken, stopping as soon as any trigger fires.
			for (int i = 0; i < 20 && triggered < 0; i++) {
				map.moveSprite(hero, steps[k][0], steps[k][1]);
				// If the first step fired, a player arriving at this spawn would leave straight
				// away.
				if (i == 0) {
					assertEquals("arriving at spawn " + k + " does not leave again", -1, triggered);
				}
			}
			assertEquals(k, triggered);
		}
	}

	/**
	 * Looks for a Walker at exactly this position; any other sprite kind is ignored.
	 */
	private static boolean knightAt(MapView map, int x, int y) {
		for (int i = 0; i < map.sprites.size(); i++) {
			SpriteBase s = (SpriteBase) map.sprites.elementAt(i);
			if (s instanceof Walker && s.x == x && s.y == y) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Class.forName also initialises the class when it is found.
	 */
	private static boolean inBuild(String name) {
		try {
			Class.forName(name);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
