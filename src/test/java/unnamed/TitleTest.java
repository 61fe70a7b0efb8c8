/*
 * Walks the title menu from the game's own start: it opens help from the third entry, closes it
 * with fire, and then picks the next entry to check that the game loop's thread ends.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The title screen's jobs, through the MIDlet's own start. */
public class TitleTest {
	@BeforeClass
	public static void startGame() throws Exception {
		Phone.start();
	}

	@Test
	public void helpOpensFromTheThirdEntryAndClosesBackToTheTitle() throws Exception {
		Phone.press(GameConfig.keyDown);
		Phone.press(GameConfig.keyDown);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(ScrollTextScene.GAME_ROLL_ID) != null);
		assertFalse(Phone.scene(MainInterface.MAIN_INTERFACE_ID).active);
		Phone.press(GameConfig.keyFire);
		Phone.waitFor(() -> Phone.scene(ScrollTextScene.GAME_ROLL_ID) == null);
		assertTrue(Phone.scene(MainInterface.MAIN_INTERFACE_ID).active);
		// The selection is kept: one more Down reaches exit.
		Thread t = findGameThread();
		Phone.press(GameConfig.keyDown);
		Phone.press(GameConfig.key5);
		// The join waits at most five seconds, so a loop that is still running fails the next
		// assertion instead of hanging the test.
		t.join(5000);
		assertFalse("exit ends the game loop", t.isAlive());
	}

	/**
	 * Scans every live thread's stack for a GameEngineCanvas.run frame, so it only works while the
	 * loop still runs, before exit is chosen.
	 */
	private static Thread findGameThread() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().equals(GameEngineCanvas.class.getName()) && e.getMethodName().equals("run")) {
					return t;
				}
			}
		}
		throw new AssertionError("no game thread");
	}
}
