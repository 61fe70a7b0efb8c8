package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

import Easygame.yl2.main.GameEngine;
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
	public void theCaveArrestLeadsToTheDungeonWhereTooLittleGoldIsLostAndEnoughStartsTheJailbreak() throws Exception {
		enter("洞穴3", 32, 0, 5000);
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
	 * Passes lines and tips with the select key until the condition holds; battles are the game's
	 * own, with the enemies left 1 HP and slow,
	 * and the hero kept alive.
	 */
	private static void pass(Phone.Condition until) throws Exception {
		long end = System.currentTimeMillis() + 120000;
		while (!until.holds()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (Phone.scene(100) instanceof BattleScene) {
				for (BattleUnit u : ((BattleScene) Phone.scene(100)).enemyUnits) {
					if (u.fighter != null && u.fighter.hp > 1) {
						u.fighter.hp = 1;
						u.fighter.strength = 1;
					}
				}
				// A new game's hero alone falls to a boss's first blow.
				MapScene.gameState.maxHp = MapScene.gameState.hp = 9999;
				Phone.press(GameConfig.keyLeftSoft);
			} else if (Phone.scene(SpeakDialog.DIALOG_ID) != null || Phone.scene(GameTipPopup.tipId) != null) {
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
	 * Enters a place as GameEngine does, on the game thread, in a new game with the main quest at
	 * a stage and this gold.
	 */
	private static void enter(String place, int stage, int slot, int gold) throws Exception {
		GameEngineCanvas.instance.world.add(new Scene("wildsProbe".hashCode()) {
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
				state.gold = gold;
				MapScene.setGameState(state);
				MapScene.selectedSlot = slot;
				((GameEngine) GameEngineCanvas.instance).changeScene(place, GameEngineCanvas.instance.world);
			}
		});
		Phone.press(GameConfig.key1);
		Phone.waitFor(() -> {
			MapView map = map();
			return map != null && map.title.equals(place);
		});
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
