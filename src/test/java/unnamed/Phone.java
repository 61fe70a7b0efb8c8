package unnamed;

import javax.microedition.lcdui.Graphics;

import org.microemu.app.Headless;

import Easygame.yl2.main.GameEngine;

/**
 * Starts the MIDlet in MicroEmulator without a window, in this JVM, and presses its keys through
 * the canvas as the emulator does.
 */
public final class Phone {
	public static GameEngineCanvas start() throws Exception {
		Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system",
				"--rms", "memory", "Easygame.yl2.main.YL2MIDlet"});
		waitFor(() -> GameEngineCanvas.instance != null && GameEngineCanvas.instance.world.get(MainInterface.MAIN_INTERFACE_ID) != null);
		return GameEngineCanvas.instance;
	}

	/** Presses and releases a key, a few frames apart. */
	public static void press(int keyCode) throws InterruptedException {
		GameEngineCanvas.instance.keyPressed(keyCode);
		Thread.sleep(150);
		GameEngineCanvas.instance.keyReleased(keyCode);
		Thread.sleep(150);
	}

	/**
	 * Presses the key until the condition holds. A press that the game thread reads only after its
	 * release, or while it is busy, is lost.
	 */
	public static void pressUntil(int keyCode, Condition done) throws Exception {
		waitFor(() -> {
			if (!done.holds()) {
				press(keyCode);
			}
			return done.holds();
		});
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits up to 20 s for the condition; fails the test otherwise. */
	public static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
		}
	}

	/**
	 * Plays one turn of the battle that is up, if any, with its enemies left 1 HP and slow and the
	 * hero kept alive; says whether there was one.
	 */
	public static boolean battleTurn() throws InterruptedException {
		if (!(scene(100) instanceof BattleScene)) {
			return false;
		}
		for (BattleUnit u : ((BattleScene) scene(100)).enemyUnits) {
			if (u.fighter != null && u.fighter.hp > 1) {
				u.fighter.hp = 1;
				u.fighter.turnSpeed = 1;
			}
		}
		// A new game's hero alone falls to a boss's first blow.
		MapScene.gameState.maxHp = MapScene.gameState.hp = 9999;
		press(GameConfig.keyLeftSoft);
		return true;
	}

	/**
	 * Holds a walking key in short presses until the condition holds; a battle met on the way is
	 * won and the tip after it passed.
	 */
	public static void walk(int key, Condition arrived) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!arrived.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("never arrived");
			}
			if (!battleTurn()) {
				press(scene(GameTipPopup.tipId) != null ? GameConfig.keyLeftSoft : key);
			}
		}
	}

	/** A new game's state, with the main quest at a stage. */
	public static SaveGame newGame(int stage) {
		SaveGame state = new SaveGame(1, "修兰特");
		ProgressTask quest = new ProgressTask();
		quest.key = "主线剧情";
		quest.value = stage;
		quest.prefix = "";
		state.quests.add(quest);
		return state;
	}

	/** Runs r on the game thread, from the key hook of a scene put up for it. */
	public static void onGameThread(Runnable r) throws Exception {
		GameEngineCanvas.instance.world.add(new Scene("phoneRun".hashCode()) {
			public void paint(Graphics g) {
			}

			public void update() {
				screen.remove(id);
				r.run();
			}
		});
		press(GameConfig.key1);
		waitFor(() -> scene("phoneRun".hashCode()) == null);
	}

	/** Enters a place as GameEngine does, on the game thread, with this state, at a spawn. */
	public static void enter(String place, SaveGame state, int slot) throws Exception {
		onGameThread(() -> {
			MapScene.setGameState(state);
			MapScene.selectedSlot = slot;
			((GameEngine) GameEngineCanvas.instance).changeScene(place, GameEngineCanvas.instance.world);
		});
		waitFor(() -> scene(MapView.mapTag) != null && ((MapView) scene(MapView.mapTag)).title.equals(place));
	}

	public interface Steps {
		void run() throws Exception;
	}

	/**
	 * Takes the steps and fails if a scene threw meanwhile: the game logs such a scene on
	 * System.out and goes on with the next frame.
	 */
	public static void noSceneFails(Steps steps) throws Exception {
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(log, true));
		try {
			steps.run();
		} finally {
			System.setOut(out);
			out.print(log);
		}
		org.junit.Assert.assertFalse(log.toString(), log.toString().contains("error object"));
	}

	/** A field that a screen keeps to itself, read as it stands. */
	public static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	public static Scene scene(int id) {
		return GameEngineCanvas.instance.world.get(id);
	}
}
