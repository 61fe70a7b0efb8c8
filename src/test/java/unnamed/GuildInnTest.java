package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The guild's side quests, the inn's rest and 丽丝's quiz, through the MIDlet's own start. */
public class GuildInnTest {
	@BeforeClass
	public static void startGame() throws Exception {
		Phone.start();
	}

	@Test
	public void aDispatchQuestTakenAtTheBoardEndsWithAWonBattleAndPaysAtTheCounter() throws Exception {
		// Only the two dispatch quests (找回牲畜, 运送货物) are open; 丽丝 has joined and is idle.
		Arrays.fill(StoryScene.questClosed, true);
		StoryScene.questClosed[2] = StoryScene.questClosed[4] = false;
		SaveGame state = Phone.newGame(26);
		state.partyMembers[0].partyStatus = 2;
		enter("工会", state, 0);
		talkTo(90, 60);
		assertEquals(2, state.quests.size());
		ProgressTask task = (ProgressTask) state.quests.getQuest(1);
		assertEquals(1, task.value);
		assertEquals("丽丝 is sent out", 1, state.partyMembers[0].partyStatus);
		// Four battles are already won; the fifth, in 森林边界, ends the dispatch.
		task.count = task.target - 1;
		enter("森林边界", state, 1);
		GameEngineCanvas.instance.keyPressed(GameConfig.keyUp);
		Phone.waitFor(() -> Phone.scene(100) instanceof BattleScene);
		GameEngineCanvas.instance.keyReleased(GameConfig.keyUp);
		long end = System.currentTimeMillis() + 60000;
		while (!(map().active && Phone.scene(100) == null) && System.currentTimeMillis() < end) {
			if (Phone.scene(100) instanceof BattleScene) {
				for (BattleUnit u : ((BattleScene) Phone.scene(100)).enemyUnits) {
					if (u.fighter != null && u.fighter.hp > 1) u.fighter.hp = 1;
				}
				state.hp = state.getMaxHp();
			}
			Phone.press(GameConfig.keyLeftSoft);
		}
		assertEquals(2, task.value);
		assertEquals("丽丝 is back", 2, state.partyMembers[0].partyStatus);
		int gold = state.gold;
		enter("工会", state, 0);
		talkTo(90, 60);
		assertEquals(gold + 100, state.gold);
		assertEquals(1, state.quests.size());
	}

	@Test
	public void theHelperQuestEndsAtTheForestEdgeAndItsWalkThereLeavesNoFaultForLaterWalks() throws Exception {
		SaveGame state = Phone.newGame(22);
		ProgressTask help = new ProgressTask();
		help.key = "助人为乐";
		help.value = 4; // 丽丝 has gone to 森林边界
		state.quests.add(help);
		enter("森林边界", state, 1);
		passDialogs();
		assertEquals(8, help.value);
		enter("工会", state, 0);
		talkTo(90, 60);
		assertEquals("turned in", 1, state.quests.size());
		// The hero's walk in 森林 at 22 still calls back into 森林边界's handler, whose quest is now
		// gone; the walker prints what the handler throws.
		PrintStream err = System.err;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		System.setErr(new PrintStream(trace));
		try {
			enter("森林", state, 0);
			passDialogs();
		} finally {
			System.setErr(err);
		}
		assertEquals(23, state.quests.find("主线剧情").value);
		assertFalse(trace.toString(), trace.toString().contains("StoryMapScene"));
	}

	@After
	public void reopenTheBoard() {
		Arrays.fill(StoryScene.questClosed, false);
	}

	@Test
	public void theInnRestsThePartyFor150GoldAndOnlyWhenItIsPaid() throws Exception {
		SaveGame state = Phone.newGame(26);
		state.partyMembers[1].partyStatus = 3;
		state.gold = 149;
		state.hp = state.partyMembers[1].hp = 1;
		enter("旅店", state, 0);
		talkTo(80, 60);
		assertEquals(149, state.gold);
		assertEquals(1, state.hp);
		state.gold = 150;
		talkTo(80, 60);
		assertEquals(0, state.gold);
		assertEquals(state.getMaxHp(), state.hp);
		assertEquals(state.partyMembers[1].getMaxHp(), state.partyMembers[1].hp);
	}

	@Test
	public void lisiJoinsOnlyWhenAllThreeQuestionsAreAnsweredRight() throws Exception {
		SaveGame state = Phone.newGame(19);
		enter("村庄", state, 1);
		// The first answer of each question; the first question's is wrong. The 2元 answers are
		// refused by the billing stand-in, and the scene replays on the next entry.
		answerQuiz(0, 0, 0);
		Phone.waitFor(() -> Phone.scene(ConfirmScreen.tipId) != null);
		passDialogs();
		assertEquals(19, state.quests.find("主线剧情").value);
		assertEquals(0, state.partyMembers[0].partyStatus);
		enter("村庄", state, 1);
		answerQuiz(1, 1, 0);
		passDialogs();
		assertEquals(200, state.quests.find("主线剧情").value);
		assertEquals(2, state.partyMembers[0].partyStatus);
	}

	/** Passes the scene's lines up to the quiz and picks the answers. */
	private static void answerQuiz(int... answers) throws Exception {
		while (Phone.scene(QuizScene.QUIZ_ID) == null) {
			Phone.press(GameConfig.keyLeftSoft);
		}
		for (int answer : answers) {
			Phone.waitFor(() -> Phone.scene(ChoiceDialog.DIALOG_KEY) != null);
			for (int i = 0; i < answer; i++) {
				Phone.press(GameConfig.keyDown);
			}
			Phone.press(GameConfig.keyLeftSoft);
		}
	}

	/** Puts the hero just below the one at (x, y), talks and answers every line with select. */
	private static void talkTo(int x, int y) throws Exception {
		MapScene.gameState.mapSprite.setPosition(x, y + 20);
		Thread.sleep(200); // the view finds whom the hero faces when it draws
		Phone.press(GameConfig.keyLeftSoft);
		passDialogs();
	}

	private static void passDialogs() throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!map().active && System.currentTimeMillis() < end) {
			Phone.press(GameConfig.keyLeftSoft);
		}
		assertTrue(map().active);
	}

	/** Enters a place with this game state, and waits until it can be walked or talks. */
	private static void enter(String place, SaveGame state, int slot) throws Exception {
		Phone.enter(place, state, slot);
		Phone.waitFor(() -> map().active || Phone.scene(SpeakDialog.DIALOG_ID) != null);
	}

	private static MapView map() {
		return (MapView) Phone.scene(MapView.mapTag);
	}
}
