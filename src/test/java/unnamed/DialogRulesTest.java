/*
 * Runs each dialog or minigame as a Job on the game thread and checks the int it returns. begin
 * adds a one-shot probe scene whose update removes itself, runs the job and stores its result in
 * outcome, then presses the given keys; finish waits for outcome. Each job adds its scene to the
 * world, blocks in that scene's modal call while the keys arrive, and removes the scene
 * afterwards. Since outcome is one shared field, each begin needs its finish before the next
 * begin.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import Easygame.yl2.main.SmsSender;

/** Rules of the dialogs and minigames that the scenes rest on, run on the game thread as the game runs them. */
public class DialogRulesTest {
	/**
	 * Written on the game thread and read by the test thread, hence volatile; null means the job
	 * is still running, and Integer.MIN_VALUE means it threw.
	 */
	private static volatile Integer outcome;

	/**
	 * The modal's answer as an int: 1 or 0 for yes or no, a row index, or an entered number.
	 */
	interface Job {
		int run() throws Exception;
	}

	@BeforeClass
	public static void startGame() throws Exception {
		Phone.start();
		// The title would act on the same keys.
		Phone.scene(MainInterface.MAIN_INTERFACE_ID).setInputEnabled(false);
	}

	@Test
	public void chargesPassOnlyWhenConfirmedAndPaid() throws Exception {
		begin(confirm(2), GameConfig.keyLeftSoft);
		assertEquals("the stand-in answers unpaid", 0, finish());
		// paid is static, so the finally sets it back and later charges in any test are again
		// answered unpaid.
		SmsSender.paid = true;
		try {
			begin(confirm(2), GameConfig.keyFire);
			assertEquals("declined", 0, finish());
			begin(confirm(2), GameConfig.key5);
			assertEquals("confirmed and paid", 1, finish());
		} finally {
			SmsSender.paid = false;
		}
		begin(confirm(0), GameConfig.keyLeftSoft);
		assertEquals("price 0 is a plain yes/no", 1, finish());
		assertNull(Phone.scene(ConfirmScreen.tipId));
	}

	@Test
	public void pressGameIsWonByTwentyPressesWhileTheGuardLooksAwayAndLostWhenSeen() throws Exception {
		// Direction 3 faces right: a guard right of the player and facing right looks away.
		Walker player = walker(50, 100, 0), guard = walker(60, 100, 3);
		begin(pressGame(player, guard));
		// Nineteen presses leave outcome null; the twentieth ends the game with a win.
		for (int i = 0; i < 19; i++) {
			Phone.press(GameConfig.key5);
		}
		assertNull("19 presses do not win", outcome);
		Phone.press(GameConfig.key5);
		assertEquals(1, finish());
		guard.setDirection(2);
		// The press goes in with begin, so it lands while the turned guard faces the player.
		begin(pressGame(player, guard), GameConfig.key5);
		assertEquals("pressing near a guard who faces the player loses", 0, finish());
	}

	@Test
	public void numberInputAppendsDigitsClearsOnFireAndStopsAt10000() throws Exception {
		// The 9 is cleared by fire, then 3, 0, 0, 0 builds 3000 and the right soft key ends input.
		begin(numberInput(), GameConfig.key9, GameConfig.keyFire, GameConfig.key3, GameConfig.key0,
				GameConfig.key0, GameConfig.key0, GameConfig.keyRightSoft);
		assertEquals(3000, finish());
		// Five nines would exceed the cap; the value stops at 10000.
		begin(numberInput(), GameConfig.key9, GameConfig.key9, GameConfig.key9, GameConfig.key9,
				GameConfig.key9, GameConfig.keyRightSoft);
		assertEquals(10000, finish());
	}

	@Test
	public void aChoiceDialogShownAgainKeepsItsRowUnlessTheRowIsGone() throws Exception {
		// The same instance is shown three times, so its remembered row carries over: two downs
		// pick row 2, showing it again keeps 2, and with only two rows it falls back to 0.
		ChoiceDialog dialog = new ChoiceDialog();
		begin(choose(dialog, "A;B;C"), GameConfig.keyDown, GameConfig.keyDown, GameConfig.key5);
		assertEquals(2, finish());
		begin(choose(dialog, "A;B;C"), GameConfig.key5);
		assertEquals(2, finish());
		begin(choose(dialog, "A;B"), GameConfig.key5);
		assertEquals(0, finish());
	}

	@Test
	public void wrapBreaksBeforeTheOverflowingCharacterAndAtEachNewline() {
		// The config's widths: 12 px for Chinese, 6 px below 256.
		assertEquals("一二三|四五", join(TextUtil.wrapText("一二三四五", 36)));
		// a and b take 6 px each and 一 takes 12, filling 24 exactly; the second newline yields an
		// empty line.
		assertEquals("ab一||c", join(TextUtil.wrapText("ab一\n\nc", 24)));
		assertEquals("A|B|取消", join(TextUtil.split("A;B;取消", ";")));
	}

	/**
	 * Starts job on the game thread from a key press (key 1), as the game starts its modals from
	 * key hooks, then presses keys.
	 */
	private static void begin(Job job, int... keys) throws Exception {
		outcome = null;
		GameEngineCanvas.instance.world.add(new Scene("dialogRulesProbe".hashCode()) {
			public void paint(Graphics g) {
			}

			public void update() {
				// Removing the probe before running the job keeps later frames from starting it
				// again.
				screen.remove(id);
				try {
					outcome = job.run();
				} catch (Exception e) {
					e.printStackTrace();
					outcome = Integer.MIN_VALUE;
				}
			}
		});
		Phone.press(GameConfig.key1);
		for (int key : keys) {
			Phone.press(key);
		}
	}

	private static int finish() throws Exception {
		Phone.waitFor(() -> outcome != null);
		return outcome;
	}

	private static Job confirm(int price) {
		return () -> ConfirmScreen.confirmSmsCharge("是否确定？", "购买测试", GameEngineCanvas.instance.world, price);
	}

	private static Job pressGame(Walker player, Walker guard) {
		return () -> {
			PressGame game = new PressGame(player, guard);
			GameEngineCanvas.instance.world.add(game);
			boolean won = game.play();
			GameEngineCanvas.instance.world.remove(game.id);
			return won ? 1 : 0;
		};
	}

	private static Job choose(ChoiceDialog dialog, String options) {
		return () -> {
			GameEngineCanvas.instance.world.add(dialog);
			int row = dialog.show(options);
			GameEngineCanvas.instance.world.remove(ChoiceDialog.DIALOG_KEY);
			return row;
		};
	}

	private static Job numberInput() {
		return () -> {
			NumberInput input = new NumberInput();
			GameEngineCanvas.instance.world.add(input);
			int value = input.getValue();
			GameEngineCanvas.instance.world.remove(input.id);
			return value;
		};
	}

	/** A walker with four one-frame animations (one per direction) at x, y. */
	private static Walker walker(int x, int y, int direction) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int v : new int[] {1, 0, 0, 1, 1, 4, 1, 0, 1, 0, 1, 0, 1, 0}) {
			out.writeInt(v);
		}
		Walker w = new Walker(new Sprite(new ByteDataInputStream(bytes.toByteArray()), Image.createImage(1, 1)));
		w.setPosition(x, y);
		w.setDirection(direction);
		return w;
	}

	/**
	 * Joins with a bar so an empty line shows as two bars in a row.
	 */
	private static String join(ObjectList list) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			s.append(i > 0 ? "|" : "").append(list.get(i));
		}
		return s.toString();
	}
}
