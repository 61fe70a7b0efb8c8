package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/**
 * Saving and loading from the map menu, and continue on the title after the program restarts. The
 * emulator keeps its record store on disk, as it does by default, under a fresh user.home.
 */
public class SaveTest {
	private static String home;

	@BeforeClass
	public static void startGame() throws Exception {
		home = Files.createTempDirectory("save-home").toString();
		start(home);
	}

	@Test
	public void theFourthSaveIsRefusedUnpaid() throws Exception {
		enter("村庄", 4);
		// One step off the spawn point, away from the character beside it.
		Phone.press(GameConfig.keyUp);
		for (int i = 0; i < 3; i++) {
			save();
		}
		assertEquals(3, MapScene.gameState.achievementFlags);
		byte[] third = record();
		// A change that a fourth save would write.
		Phone.onGameThread(() -> MapScene.gameState.gold++);
		menu(3);
		// Only the 2元 prompt for the permanent save comes; the stand-in refuses it and no save
		// confirm follows.
		Phone.waitFor(() -> Phone.scene(ConfirmScreen.tipId) != null);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> map().active);
		assertNull(Phone.scene(ConfirmScreen.tipId));
		assertEquals(3, MapScene.gameState.achievementFlags);
		assertArrayEquals(third, record());
	}

	@Test
	public void aSaveThatCannotBeWrittenSaysSoAndKeepsTheRecord() throws Exception {
		enter("村庄", 4);
		Phone.press(GameConfig.keyUp);
		save();
		byte[] saved = record();
		// A quest whose state fails to be written, as a full store would.
		Phone.onGameThread(() -> MapScene.gameState.quests.add(new QuestEntry(1) {
			{
				key = "x";
				prefix = "";
			}

			public boolean isMet(SaveGame p) {
				return false;
			}

			public String describe(SaveGame p) {
				return "";
			}

			public void writeState(ByteWriter out) throws java.io.IOException {
				throw new java.io.IOException("full");
			}

			public void readState(ByteDataInputStream in) {
			}
		}));
		assertEquals("保存失败", save());
		assertArrayEquals(saved, record());
	}

	@Test
	public void continueOnTheTitleAfterARestartLoadsTheSave() throws Exception {
		assertEquals("title", restartAndContinue(Files.createTempDirectory("save-none").toString()));
		enter("村庄", 4);
		MapScene.gameState.gold = 77;
		Phone.press(GameConfig.keyUp);
		String at = "村庄 " + MapScene.gameState.savedX + " " + MapScene.gameState.savedY + " 77 1";
		save();
		assertEquals(at, restartAndContinue(home));
	}

	/** The restarted program: the MIDlet on the store under user.home; continue; where it is. */
	public static void main(String[] args) throws Exception {
		start(System.getProperty("user.home"));
		Phone.press(GameConfig.keyDown);
		Phone.press(GameConfig.keyLeftSoft);
		// A save is read at once (the state is replaced) and its place then loads; without one
		// nothing changes.
		for (int i = 0; i < 200 && !(map() != null && map().active) && (i < 10 || MapScene.gameState != null); i++) {
			Thread.sleep(100);
		}
		System.out.println("continued: " + (map() == null
				? (Phone.scene(MainInterface.MAIN_INTERFACE_ID).active ? "title" : "?")
				: map().title + " " + MapScene.gameState.mapSprite.x + " " + MapScene.gameState.mapSprite.y + " "
						+ MapScene.gameState.gold + " " + MapScene.gameState.achievementFlags));
		System.exit(0);
	}

	private static String restartAndContinue(String userHome) throws Exception {
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + userHome, "-Djava.awt.headless=true", "-cp",
				System.getProperty("java.class.path"), SaveTest.class.getName()).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
		String result = null;
		for (String line; (line = out.readLine()) != null;) {
			if (line.startsWith("continued: ")) {
				result = line.substring(11);
			}
		}
		p.waitFor();
		return result;
	}

	/** Starts the MIDlet as Phone does, but with the emulator's default record store on disk. */
	private static void start(String userHome) throws Exception {
		System.setProperty("user.home", userHome);
		Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system",
				"--rms", "file", "Easygame.yl2.main.YL2MIDlet"});
		Phone.waitFor(() -> GameEngineCanvas.instance != null
				&& Phone.scene(MainInterface.MAIN_INTERFACE_ID) != null);
	}

	/** Saves from the map menu: the 2元 prompt (refused), the confirm, then the tip it gives. */
	private static String save() throws Exception {
		Phone.waitFor(() -> map() != null && map().active);
		menu(3);
		Phone.waitFor(() -> Phone.scene(ConfirmScreen.tipId) != null);
		Scene charge = Phone.scene(ConfirmScreen.tipId);
		Phone.press(GameConfig.keyLeftSoft);
		Phone.waitFor(() -> Phone.scene(ConfirmScreen.tipId) != null && Phone.scene(ConfirmScreen.tipId) != charge);
		Phone.press(GameConfig.keyLeftSoft);
		ObjectList[] tip = {null};
		Phone.waitFor(() -> Phone.scene(GameTipPopup.tipId) != null
				&& (tip[0] = (ObjectList) Phone.field(Phone.scene(GameTipPopup.tipId), "lines")).size() > 0);
		Phone.waitFor(() -> Phone.scene(GameTipPopup.tipId) == null && map().active);
		return (String) tip[0].get(0);
	}

	private static void menu(int entry) throws Exception {
		Phone.pressUntil(GameConfig.keyRightSoft, () -> Phone.scene(MainMenuScene.MAIN_MENU_ID) != null);
		for (int i = 0; i < entry; i++) {
			Phone.press(GameConfig.keyDown);
		}
		Phone.press(GameConfig.keyLeftSoft);
	}

	private static byte[] record() throws Exception {
		RecordStore store = RecordStore.openRecordStore("main", false);
		byte[] data = store.getRecord(1);
		store.closeRecordStore();
		return data;
	}

	/** Enters a place in a new game at a main-quest stage, and waits until it can be walked. */
	private static void enter(String place, int stage) throws Exception {
		Phone.enter(place, Phone.newGame(stage), 0);
		Phone.waitFor(() -> map().active);
	}

	private static MapView map() {
		return (MapView) Phone.scene(MapView.mapTag);
	}
}
