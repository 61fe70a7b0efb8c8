/*
 * Runs the guild-counter map scene: run() loads the map and its walkers, and enterScene() plays
 * the scripted cutscene for the current value of the quest every stage test looks up (the stage
 * quest). faceEachOther handles talking to the clerk. It either turns in the first side quest
 * whose isMet holds, or offers two side names from offeredQuests() in a choice menu and builds the
 * picked one with addQuest. The static questNames and questClosed arrays are shared by every
 * instance, so closing a slot lasts beyond one visit to the scene. Quest progress, gold, inventory
 * and party live in gameState.
 */
package unnamed;

import java.util.Vector;

import Easygame.yl2.main.GameEngine;

/**
 * Scene with the receptionist's counter. enterScene() plays story cutscenes keyed to the stage of one
 * named quest. Talking to the clerk turns in or hands out side quests.
 */
public final class StoryScene extends MapScene {
	/**
	 * Party slot that addQuest last dispatched on a dispatch quest; the dispatch tip in
	 * faceEachOther reads it after addQuest returns. It starts at 0 and keeps its old value when
	 * addQuest's search finds no member.
	 */
	private int selectedIndex = 0;
	/**
	 * Loaded in run() from the shared NPC sprite; the clerk and both guests are built from this
	 * walker, so it must exist before them.
	 */
	private Walker receptionist;
	/**
	 * The one walker faceEachOther reacts to; every counter exchange starts from a match on this
	 * object.
	 */
	private Walker clerk;
	/**
	 * Counter-side extra placed at layer 2; the post-battle paths in enterScene and faceEachOther
	 * add it back to mapView.sprites.
	 */
	private Walker guestLeft;
	private Walker guestRight;
	/**
	 * Created in run() only when the stage quest is 20 or 23; the cutscenes at those two stages
	 * are the only code here that moves it.
	 */
	private Walker girl;
	/**
	 * Created in run() only at stage 20, together with mercenary, which is built from this walker.
	 */
	private Walker mercenaryLeader;
	private Walker mercenary;
	/**
	 * Created and shown by run() only at stage 25, the one stage whose cutscene gives it lines.
	 */
	private Walker merchant;
	/**
	 * Loaded on every run(), because the questNames[5] fight at the counter can be started at any
	 * stage from 21 on.
	 */
	private Walker thief;
	/**
	 * The positions in this array matter: questClosed is indexed in step with it, and faceEachOther
	 * sets questClosed[0], [3], [5], [6] and [8] for the names at those slots. Reordering it
	 * breaks those links.
	 */
	public static String[] questNames = new String[]{"\u8d76\u8dd1\u91ce\u517d",
			"\u9152\u9b3c\u7684\u8981\u6c42", "\u627e\u56de\u7272\u755c", "\u7f8e\u5473\u8c03\u5473\u54c1",
			"\u8fd0\u9001\u8d27\u7269", "\u4f63\u5175\u56e2\u4e4b\u6218", "\u52a9\u4eba\u4e3a\u4e50", "\u72e9\u730e",
			"\u94c1\u5320\u7684\u5e0c\u671b", "\u5e97\u5bb6\u7684\u8bf7\u6c42"};
	// Quests that are finished or may no longer be offered
	public static boolean[] questClosed = new boolean[questNames.length];

	/**
	 * Only stores the scene host; actors are created in run().
	 */
	public StoryScene(GameEngine sceneHost) {
		// Only the host is kept here; any scene change made through sceneHost depends on it being
		// non-null.
		this.sceneHost = sceneHost;
	}

	/**
	 * Tests the stage quest's value against 18, 20, 23, 25 and 29 in that order. Each block that
	 * runs sets the value to 19, 21 or 22, 24, or 30, and no later test matches these, so one
	 * entry plays at most one cutscene. The block at 25 leaves the value unchanged; the clerk
	 * moves it to 26.
	 */
	public final void enterScene() {
		super.enterScene();
		// Both find calls go through the same key; the null test comes first so && stops before
		// .value is read when the stage quest is absent.
		if (gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5") != null && gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value == 18) {
			mapView.setInputEnabled(false);
			// The second member starts 20 pixels below the player, facing direction 0, and is
			// added to the sprite list before its path is set.
			secondPartySprite.setPosition(playerSprite.x, playerSprite.y + 20);
			secondPartySprite.setDirection(0);
			mapView.sprites.addElement(secondPartySprite);
			// The event id is the hash of "move". The remove calls use the same expression, so
			// the two must stay identical.
			ActionSequence moveEvent = new ActionSequence("move".hashCode());
			moveEvent.setBlocking(true);
			playerSprite.resetPath();
			// Each path begins with a step at the sprite's current spot, then a step to its
			// counter spot. The player goes to (89,79) and the second member to (79,91); the
			// stage-20 and stage-29 scenes reuse these targets and add (99,91) for the first
			// member.
			playerSprite.getPath().add(new MoveStep(playerSprite.x, playerSprite.y, 1, 1, 0, 5));
			playerSprite.getPath().add(new MoveStep(89, 79, 1, 1, 0, 50));
			secondPartySprite.resetPath();
			secondPartySprite.getPath().add(new MoveStep(secondPartySprite.x, secondPartySprite.y, 1, 1, 0, 5));
			secondPartySprite.getPath().add(new MoveStep(79, 91, 1, 1, 0, 50));
			// The sequence is added to the screen and started, then removed by the same hashed id
			// once start() returns; the dialog lines open after that.
			moveEvent.add(secondPartySprite);
			moveEvent.add(playerSprite);
			mapView.screen.add(moveEvent);
			moveEvent.start();
			mapView.screen.remove("move".hashCode());
			// narration goes on screen once, every open() below reuses it, and it is taken off by
			// SpeakDialog.DIALOG_ID after the last line of this block.
			mapView.screen.add(narration);
			narration.open("\u4fee\u5170\u7279",
					"\u4f60\u597d\uff0c\u6211\u627e\u4e00\u4e0b\u5de8\u5251\u4f63\u5175\u56e2\u7684\u62c9\u5947\u56e2\u957f\u3002",
					playerSprite, 1);
			narration.open("\u63a5\u5f85\u5458",
					"\u54e6\uff0c\u62c9\u5947\u554a\uff0c\u4ed6\u4eec\u624d\u63a5\u4e86\u4e00\u4e2a\u4efb\u52a1\uff0c\u5df2\u7ecf\u79bb\u5f00\u4e00\u9635\u5b50\u4e86\uff0c\u6ca1\u6709\u4e03\u516b\u5929\u662f\u56de\u4e0d\u6765\u7684\u3002\u8bf7\u95ee\u6709\u4ec0\u4e48\u4e8b\u5417\uff1f",
					receptionist, 1);
			narration.open("\u4fee\u5170\u7279",
					"\u54e6\u662f\u8fd9\u6837\u7684\uff0c\u4ed6\u4eec\u4e4b\u524d\u9080\u8bf7\u6211\u52a0\u5165\uff0c\u7ed3\u679c\u5f53\u65f6\u6211\u6709\u4e8b\u5728\u8eab\uff0c\u73b0\u5728\u4e8b\u624d\u529e\u5b8c\u3002\u4ed6\u53eb\u6211\u529e\u5b8c\u4e8b\u6765\u8fd9\u91cc\u627e\u4ed6\u3002\u7ed3\u679c\u4ed6\u53c8\u4e0d\u5728\u4e86\u3002\u54ce\u5bf9\u4e86\uff0c\u53ef\u4ee5\u901a\u8fc7\u4f60\u4eec\u8fd9\u91cc\u529e\u7406\u5165\u56e2\u624b\u7eed\u5417\uff1f",
					playerSprite, 1);
			narration.open("\u63a5\u5f85\u5458",
					"\u4e0d\u597d\u610f\u601d\uff0c\u6211\u4eec\u8fd9\u91cc\u53ea\u80fd\u6ce8\u518c\u65b0\u7684\u4f63\u5175\u56e2\uff0c\u5165\u56e2\u7684\u8bdd\uff0c\u9700\u8981\u548c\u4f63\u5175\u56e2\u7684\u56e2\u957f\u81ea\u884c\u534f\u5546\u3002",
					receptionist, 1);
			narration.open("\u4fee\u5170\u7279", "\u55ef\uff1f\u53ef\u4ee5\u6ce8\u518c\u65b0\u56e2\u3002", playerSprite, 1);
			narration.open("\u63a5\u5f85\u5458",
					"\u5bf9\u554a\uff0c\u53ea\u8981\u6ee1\u8db3\u6700\u4f4e\u8981\u6c42\uff0c\u5c31\u53ef\u4ee5\u81ea\u884c\u6ce8\u518c\u65b0\u7684\u4f63\u5175\u56e2\u3002",
					receptionist, 1);
			narration.open("\u4fee\u5170\u7279", "\u8bf7\u95ee\u6700\u4f4e\u8981\u6c42\u662f\u4ec0\u4e48\uff1f", playerSprite, 1);
			narration.open("\u63a5\u5f85\u5458",
					"\u53ea\u8981\u6709\u4e09\u4e2a\u4eba\u5c31\u53ef\u4ee5\u6ce8\u518c\u65b0\u7684\u4f63\u5175\u56e2\u3002",
					receptionist, 1);
			narration.open("\u4fee\u5170\u7279", "\u6cd5\u514b\uff0c\u4f60\u8fd9\u91cc\u6709\u719f\u4eba\u5417\uff1f", playerSprite,
					1);
			narration.open("\u6cd5\u514b", "\u6ca1\u6709\uff0c\u4f60\u5462\uff1f", secondPartySprite, 1);
			narration.open("\u4fee\u5170\u7279", "\u6211\u4e5f\u6ca1\u6709\u3002", playerSprite, 1);
			narration.open("\u6cd5\u514b", "\u2026\u2026\u2026\u2026", secondPartySprite, 1);
			narration.open("\u4fee\u5170\u7279", "\u2026\u2026\u8d70\uff0c\u6211\u4eec\u56de\u53bb\u627e\u4e3d\u4e1d\u3002",
					playerSprite, 1);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			rebuildPartySprites();
			// The stage advances to 19 only after the dialog is removed and the party sprites are
			// rebuilt; prefix is replaced with the new stage text at the same time.
			gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value = 19;
			gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").prefix = "\u56de\u6751\u627e\u4e3d\u4e1d\u6ce8\u518c\u65b0\u7684\u4f63\u5175\u56e2";
			mapView.setInputEnabled(true);
		}
		// Stage 20 needs the girl and both mercenaries that run() creates only when it saw this
		// same value, so the two checks must stay in step.
		if (gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5") != null && gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value == 20) {
			mapView.setInputEnabled(false);
			secondPartySprite.setPosition(playerSprite.x, playerSprite.y + 20);
			secondPartySprite.setDirection(0);
			mapView.sprites.addElement(secondPartySprite);
			// Both other members start on the same spot 20 below the player; their separate paths
			// then spread them to (79,91) and (99,91).
			firstPartySprite.setPosition(playerSprite.x, playerSprite.y + 20);
			firstPartySprite.setDirection(0);
			mapView.sprites.addElement(firstPartySprite);
			ActionSequence moveEvent = new ActionSequence("move".hashCode());
			moveEvent.setBlocking(true);
			playerSprite.resetPath();
			playerSprite.getPath().add(new MoveStep(playerSprite.x, playerSprite.y, 1, 1, 0, 5));
			playerSprite.getPath().add(new MoveStep(89, 79, 1, 1, 0, 50));
			secondPartySprite.resetPath();
			secondPartySprite.getPath().add(new MoveStep(secondPartySprite.x, secondPartySprite.y, 1, 1, 0, 5));
			secondPartySprite.getPath().add(new MoveStep(79, 91, 1, 1, 0, 50));
			firstPartySprite.resetPath();
			firstPartySprite.getPath().add(new MoveStep(firstPartySprite.x, firstPartySprite.y, 1, 1, 0, 5));
			firstPartySprite.getPath().add(new MoveStep(99, 91, 1, 1, 0, 50));
			moveEvent.add(secondPartySprite);
			moveEvent.add(playerSprite);
			moveEvent.add(firstPartySprite);
			mapView.screen.add(moveEvent);
			moveEvent.start();
			// Unlike stage 18, the move sequence stays on the screen here; it is started again
			// further down and only then removed.
			mapView.screen.add(narration);
			narration.open("\u4fee\u5170\u7279", "\u4f60\u597d\uff0c\u6211\u4eec\u6765\u6ce8\u518c\u4f63\u5175\u56e2\u3002",
					playerSprite, 1);
			narration.open("\u63a5\u5f85\u5458",
					"\u5148\u767b\u8bb0\u4e00\u4e0b\u3002\u9996\u5148\uff0c\u4f60\u4eec\u4eba\u6570\u4e09\u4eba\uff0c\u521a\u597d\u6ee1\u8db3\u4f63\u5175\u56e2\u7684\u8981\u6c42\u3002",
					receptionist, 1);
			narration.open("\u63a5\u5f85\u5458",
					"\u90a3\u4f60\u4eec\u7684\u4f63\u5175\u56e2\u9009\u8c01\u5f53\u56e2\u957f\u5462\uff1f", receptionist, 1);
			narration.open("\u4e3d\u4e1d", "\u6211\u9009\u4fee\u5170\u7279\u3002", firstPartySprite, 1);
			narration.open("\u6cd5\u514b", "\u2026\u2026\u6211\u6ca1\u6709\u610f\u89c1\u3002", secondPartySprite, 1);
			narration.open("\u4fee\u5170\u7279", "\u90a3\u5c31\u8fd9\u6837\u5427\u3002", playerSprite, 1);
			narration.open("\u63a5\u5f85\u5458",
					"\u5927\u83e0\u7f57\u4f63\u5175\u56e2\u7684\u56e2\u957f\uff0c\u606d\u559c\u4f60\u4eec\uff0c\u73b0\u5728\u4f60\u4eec\u53ef\u4ee5\u5728\u5de5\u4f1a\u63a5\u5230\u4e00\u4e9b\u4efb\u52a1\uff0c\u4e0d\u8fc7\u56e0\u4e3a\u4f63\u5175\u4eec\u5f88\u591a\uff0c\u6709\u7684\u4f63\u5175\u4eec\u4e5f\u5e72\u4e00\u4e9b\u89c1\u4e0d\u5f97\u4eba\u7684\u4e8b\uff0c\u4f63\u5175\u56e2\u4e4b\u95f4\u4e5f\u4f1a\u51fa\u73b0\u4e00\u4e9b\u7ade\u4e89\uff0c\u4f60\u4eec\u6700\u597d\u6ce8\u610f\u81ea\u5df1\u7684\u5b89\u5168\u3002\u8fd9\u662f\u5bf9\u4e8e\u65b0\u4eba\u7684\u4e00\u4e2a\u5fe0\u544a\u3002",
					receptionist, 1);
			narration.open("\u4e3d\u4e1d", "\u547c~\u4ed6\u4e0d\u4f1a\u7d2f\u5417\uff1f", firstPartySprite, 1);
			narration.open("\u6cd5\u514b",
					"\u2026\u2026\u5148\u770b\u770b\u6709\u4ec0\u4e48\u4efb\u52a1\u5427\uff0c\u8d5a\u94b1\u624d\u662f\u6700\u91cd\u8981\u7684\u3002",
					secondPartySprite, 1);
			narration.open("\u63a5\u5f85\u5458",
					"\u53e6\u5916\uff0c\u4f60\u5728\u5b8c\u6210\u67d0\u4e9b\u4efb\u52a1\u7684\u65f6\u5019\uff0c\u4f1a\u6709\u65b0\u7684\u540c\u4f34\u52a0\u5165\u54e6\uff01\uff01",
					receptionist, 1);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			// The stage is set to 21 before the fight, so a defeat still leaves it at 21 and the
			// scene does not replay on the next entry; a win moves it on to 22.
			gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value = 21;
			guildJoined = true;
			// These three actors exist only if run() saw stage 20; they enter below the party, the
			// girl at (91,150) and the two mercenaries at y 168.
			this.girl.setPosition(91, 150);
			this.girl.setDirection(1);
			mercenaryLeader.setPosition(82, 168);
			mercenaryLeader.setDirection(0);
			mercenary.setPosition(102, 168);
			mercenary.setDirection(0);
			mapView.sprites.addElement(this.girl);
			mapView.sprites.addElement(mercenaryLeader);
			mapView.sprites.addElement(mercenary);
			showNarration("\u871c\u8d5b\u513f",
					"\u4f60\u4eec\u90fd\u662f\u574f\u4eba\uff0c\u6536\u4e86\u871c\u8d5b\u513f\u7684\u94b1\uff0c\u4e0d\u5e2e\u871c\u8d5b\u513f\u627e\u624b\u956f\u3002",
					this.girl, 1);
			secondPartySprite.setDirection(1);
			playerSprite.setDirection(1);
			firstPartySprite.setDirection(1);
			showNarration("\u4f63\u5175\u7532", "\u706d\u54c8\u54c8\u54c8\uff0c\u90a3\u4f60\u60f3\u600e\u4e48\u6837\uff1f", mercenaryLeader, 1);
			showNarration("\u871c\u8d5b\u513f", "\u628a\u94b1\u8fd8\u7ed9\u871c\u8d5b\u513f\u3002", this.girl, 1);
			showNarration("\u4f63\u5175\u7532", "\u7ed9\u6211\u6eda\uff01", mercenaryLeader, 1);
			// The girl is shifted 10 right and 20 up, then each member's path is cleared, reset
			// and started on its own.
			this.girl.setPosition(this.girl.x + 10, this.girl.y - 20);
			playerSprite.clearPath();
			playerSprite.resetPath();
			// The new targets are (89,140) for the player, (79,104) for the second member and
			// (99,104) for the first; the fifth MoveStep argument is 1 here, where the opening
			// walk used 0.
			playerSprite.getPath().add(new MoveStep(playerSprite.x, playerSprite.y, 1, 1, 1, 5));
			playerSprite.getPath().add(new MoveStep(89, 140, 1, 1, 1, 50));
			playerSprite.getPath().start();
			secondPartySprite.clearPath();
			secondPartySprite.resetPath();
			secondPartySprite.getPath().add(new MoveStep(secondPartySprite.x, secondPartySprite.y, 1, 1, 1, 5));
			secondPartySprite.getPath().add(new MoveStep(79, 104, 1, 1, 1, 50));
			secondPartySprite.getPath().start();
			firstPartySprite.clearPath();
			firstPartySprite.resetPath();
			firstPartySprite.getPath().add(new MoveStep(firstPartySprite.x, firstPartySprite.y, 1, 1, 1, 5));
			firstPartySprite.getPath().add(new MoveStep(99, 104, 1, 1, 1, 50));
			firstPartySprite.getPath().start();
			// moveEvent still holds all three party sprites from its earlier run, so starting it
			// again plays their new paths together before it is removed by id.
			moveEvent.start();
			mapView.screen.remove("move".hashCode());
			showNarration("\u4fee\u5170\u7279", "\u4eba\u6e23\uff01", playerSprite, 1);
			showNarration("\u4f63\u5175\u7532",
					"\u4f60\u662f\u4ec0\u4e48\u4eba\uff0c\u6562\u7ba1\u6211\u4eec\u4f63\u5175\u56e2\u7684\u4e8b\uff0c\u4f60\u4e0d\u60f3\u6d3b\u4e86\uff1f",
					mercenaryLeader, 1);
			// Two enemies of the same name, each built with 32 and the game state, make up this
			// fight.
			EnemyUnit warrior1 = new EnemyUnit(32, "\u4f63\u5175\u6218\u58eb", gameState);
			EnemyUnit warrior2 = new EnemyUnit(32, "\u4f63\u5175\u6218\u58eb", gameState);
			Vector<EnemyUnit> enemies = new Vector<>();
			enemies.addElement(warrior1);
			enemies.addElement(warrior2);
			String result;
			// When runBattle returns something other than the "" literal, its text is shown in a
			// tip lasting 200 and the scene goes on; otherwise handleDefeat runs with the stage
			// already at 21.
			if ((result = runBattle(enemies)) != "") {
				GameTipPopup popup = new GameTipPopup();
				popup.duration = 200;
				mapView.screen.add(popup);
				popup.setText(result);
				mapView.screen.remove(GameTipPopup.tipId);
				// The win path places the player and girl again and re-adds every actor, the
				// counter NPCs from run() included, to mapView.sprites.
				playerSprite.setPosition(80, 135);
				this.girl.setPosition(105, 132);
				mapView.sprites.addElement(secondPartySprite);
				mapView.sprites.addElement(firstPartySprite);
				mapView.sprites.addElement(mercenaryLeader);
				mapView.sprites.addElement(mercenary);
				mapView.sprites.addElement(playerSprite);
				mapView.sprites.addElement(this.girl);
				mapView.sprites.addElement(receptionist);
				mapView.sprites.addElement(clerk);
				mapView.sprites.addElement(guestLeft);
				mapView.sprites.addElement(guestRight);
				showNarration("\u4fee\u5170\u7279", "\u4eba\u6e23\uff01", playerSprite, 1);
				showNarration("\u4f63\u5175\u7532",
						"\u4f60\u4e0d\u8981\u5f97\u610f\uff0c\u6211\u4eec\u4f1a\u56de\u6765\u7684\u3002", mercenaryLeader, 1);
				// The two mercenaries leave the scene here; only the girl stays until rebuildPartySprites.
				mapView.sprites.removeElement(mercenaryLeader);
				mapView.sprites.removeElement(mercenary);
				playerSprite.setDirection(3);
				this.girl.setDirection(2);
				showNarration("\u4fee\u5170\u7279",
						"\u6765\u8fd9\u662f\u4f60\u7684\u94b1\uff0c\u6536\u597d\u4e86\uff0c\u4e0b\u6b21\u4e0d\u8981\u88ab\u574f\u4eba\u9a97\u4e86\u3002",
						playerSprite, 1);
				showNarration("\u871c\u8d5b\u513f",
						"\u5927\u54e5\u54e5\uff0c\u4f60\u80fd\u5e2e\u6211\u627e\u624b\u956f\u5417\uff1f\u5988\u5988\u7684\u624b\u956f\u4e22\u4e86\uff0c\u871c\u8d5b\u513f\u8981\u627e\u624b\u956f\u3002",
						this.girl, 1);
				showNarration("\u4fee\u5170\u7279",
						"\u55ef\uff0c\u5927\u54e5\u54e5\u5e2e\u4f60\uff0c\u90a3\u4f60\u8981\u544a\u8bc9\u5927\u54e5\u54e5\u624b\u956f\u662f\u5728\u54ea\u91cc\u4e22\u7684\uff1f",
						playerSprite, 1);
				showNarration("\u871c\u8d5b\u513f",
						"\u90a3\u5929\u871c\u8d5b\u513f\u53bb\u91c7\u82b1\uff0c\u7ed3\u679c\u51fa\u6765\u4e00\u53ea\u5f88\u5927\u5f88\u5927\u7684\u4e1c\u897f\uff0c\u871c\u8d5b\u513f\u5bb3\u6015\u5c31\u8dd1\u4e86\uff0c\u624b\u956f\u5c31\u4e0d\u89c1\u4e86\u3002",
						this.girl, 1);
				showNarration("\u4e3d\u4e1d", "\u770b\u8d77\u6765\u5e94\u8be5\u662f\u5728\u90a3\u65f6\u8dd1\u6389\u7684\u3002",
						firstPartySprite, 1);
				showNarration("\u4fee\u5170\u7279",
						"\u55ef\u2026\u2026\uff0c\u90a3\u871c\u8d5b\u513f\uff0c\u4f60\u5728\u8fd9\u91cc\u7b49\u7740\u5427\uff0c\u6211\u4f1a\u5e2e\u4f60\u627e\u56de\u6765\u7684\u3002",
						playerSprite, 1);
				showNarration("\u871c\u8d5b\u513f",
						"\u51fa\u4e86\u57ce\u7ecf\u8fc7\u68ee\u6797\u8fb9\u5883\u5c31\u5230\u4e86\uff0c\u5927\u54e5\u54e5\uff0c\u6211\u5728\u8fd9\u91cc\u7b49\u7740\u4f60\u4eec\u56de\u6765\u3002",
						this.girl, 1);
				// The party sprites are rebuilt before the girl is taken out, and the stage
				// becomes 22 with a two-line prefix split by a newline.
				rebuildPartySprites();
				mapView.sprites.removeElement(this.girl);
				gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value = 22;
				gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").prefix = "\u5e2e\u871c\u8d5b\u513f\u53bb\u68ee\u6797\u91cc\u5bfb\u627e\u624b\u956f\n\u51fa\u57ce\u7ecf\u8fc7\u68ee\u6797\u8fb9\u754c\u5c31\u662f\u68ee\u6797";
			} else {
				handleDefeat();
			}
			// Reached after a win and after a defeat, so input comes back on both paths.
			mapView.setInputEnabled(true);
		}
		// Stage 23 uses the girl that run() makes only at 23; the party and girl get fixed spots
		// and facings instead of walking in.
		if (gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5") != null && gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value == 23) {
			mapView.setInputEnabled(false);
			firstPartySprite.setPosition(81, 120);
			playerSprite.setPosition(81, 135);
			secondPartySprite.setPosition(88, 152);
			this.girl.setPosition(104, 131);
			firstPartySprite.setDirection(3);
			playerSprite.setDirection(3);
			secondPartySprite.setDirection(0);
			this.girl.setDirection(2);
			mapView.sprites.addElement(firstPartySprite);
			mapView.sprites.addElement(secondPartySprite);
			mapView.sprites.addElement(this.girl);
			showNarration("\u4fee\u5170\u7279", "\u871c\u8d5b\u513f\uff0c\u8fd9\u662f\u4e0d\u662f\u4f60\u7684\u624b\u956f\uff1f",
					playerSprite, 1);
			showNarration("\u871c\u8d5b\u513f", "\u662f\u554a\uff0c\u5c31\u662f\u6211\u7684\u624b\u956f\u3002", this.girl, 1);
			showNarration("\u4fee\u5170\u7279",
					"\u6536\u597d\u4e86\uff0c\u4e0b\u6b21\u6ce8\u610f\u70b9\uff0c\u5343\u4e07\u4e0d\u8981\u518d\u6389\u4e86\u3002",
					playerSprite, 1);
			showNarration("\u871c\u8d5b\u513f", "\u5927\u54e5\u54e5\uff0c\u8fd9\u4e9b\u94b1\u7ed9\u4f60\u3002", this.girl, 1);
			showNarration("\u4fee\u5170\u7279",
					"\u4e56\uff0c\u5927\u54e5\u54e5\u6211\u4e0d\u5dee\u94b1\uff0c\u8fd9\u4e9b\u94b1\u4f60\u8fd8\u662f\u81ea\u5df1\u7559\u7740\u5427\u3002",
					playerSprite, 1);
			showNarration("\u871c\u8d5b\u513f", "\u2026\u2026\u90a3\u8c22\u8c22\u60a8\u5927\u54e5\u54e5\u3002", this.girl, 1);
			ActionSequence moveEvent = new ActionSequence("move".hashCode());
			moveEvent.setBlocking(true);
			this.girl.resetPath();
			// The girl's frame is set before her path is built. Her path keeps her x and runs down
			// to y 172, after which she is removed from the sprite list.
			this.girl.setFrame((byte) 1, 1);
			this.girl.getPath().add(new MoveStep(this.girl.x, this.girl.y, 1, 1, 1, 5));
			this.girl.getPath().add(new MoveStep(this.girl.x, 172, 1, 1, 1, 50));
			moveEvent.add(this.girl);
			mapView.screen.add(moveEvent);
			moveEvent.start();
			mapView.screen.remove("move".hashCode());
			mapView.sprites.removeElement(this.girl);
			// The first member moves 15 right and turns to direction 1 before the closing lines.
			firstPartySprite.setPosition(firstPartySprite.x + 15, firstPartySprite.y);
			firstPartySprite.setDirection(1);
			showNarration("\u4e3d\u4e1d", "\u63a5\u4e0b\u6765\u6211\u4eec\u8981\u505a\u4ec0\u4e48\u5462\uff1f", firstPartySprite, 1);
			showNarration("\u4fee\u5170\u7279",
					"\u6211\u4eec\u8fd8\u662f\u5148\u53bb\u65c5\u5e97\u4f11\u606f\u4e00\u4e0b\u5427\u3002", playerSprite, 1);
			showNarration("\u6cd5\u514b",
					"\u540c\u610f\uff0c\u540c\u610f\uff0c\u6211\u7684\u8170\u554a\uff0c\u8fd9\u4e9b\u8be5\u6b7b\u7684\u91ce\u517d\u3002",
					secondPartySprite, 1);
			rebuildPartySprites();
			// The stage becomes 24 after the party sprites are rebuilt; nothing else in this block
			// changes quest data.
			gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value = 24;
			gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").prefix = "\u7d2f\u4e86\u4e00\u5929\uff0c\u8fd8\u662f\u56de\u65c5\u5e97\u4f11\u606f\u4e0b\u5427\u3002";
			mapView.setInputEnabled(true);
		}
		// Stage 25 only plays two lines between the merchant from run() and the receptionist. The
		// stage stays 25 so that talking to the clerk reaches the branch that moves it to 26.
		if (gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5") != null && gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value == 25) {
			mapView.setInputEnabled(false);
			showNarration("\u5546\u4eba", "\u4ed6\u4eec\u5b9e\u5728\u662f\u592a\u7316\u72c2\u4e86\uff01\uff01", merchant, 1);
			showNarration("\u63a5\u5f85\u5458", "\u60a8\u522b\u592a\u6c14\u4e86\uff0c\u6d88\u6d88\u6c14\uff01", receptionist, 1);
			mapView.setInputEnabled(true);
		}
		// Stage 29 repeats the three-member walk to the counter, then pays 300 gold before the
		// dialog opens.
		if (gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5") != null && gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value == 29) {
			mapView.setInputEnabled(false);
			showNarration("\u63a5\u5f85\u5458",
					"\u4ed6\u5988\uff0c\u6df7\u5e10\uff0c\uffe5##\uffe5*\uff08\uff01\u2014\u2022\uffe5\u2014\u2014\u3002",
					receptionist, 1);
			secondPartySprite.setPosition(playerSprite.x, playerSprite.y + 20);
			secondPartySprite.setDirection(0);
			mapView.sprites.addElement(secondPartySprite);
			firstPartySprite.setPosition(playerSprite.x, playerSprite.y + 20);
			firstPartySprite.setDirection(0);
			mapView.sprites.addElement(firstPartySprite);
			ActionSequence moveEvent = new ActionSequence("move".hashCode());
			moveEvent.setBlocking(true);
			playerSprite.resetPath();
			playerSprite.getPath().add(new MoveStep(playerSprite.x, playerSprite.y, 1, 1, 0, 5));
			playerSprite.getPath().add(new MoveStep(89, 79, 1, 1, 0, 50));
			secondPartySprite.resetPath();
			secondPartySprite.getPath().add(new MoveStep(secondPartySprite.x, secondPartySprite.y, 1, 1, 0, 5));
			secondPartySprite.getPath().add(new MoveStep(79, 91, 1, 1, 0, 50));
			firstPartySprite.resetPath();
			firstPartySprite.getPath().add(new MoveStep(firstPartySprite.x, firstPartySprite.y, 1, 1, 0, 5));
			firstPartySprite.getPath().add(new MoveStep(99, 91, 1, 1, 0, 50));
			moveEvent.add(secondPartySprite);
			moveEvent.add(playerSprite);
			moveEvent.add(firstPartySprite);
			mapView.screen.add(moveEvent);
			moveEvent.start();
			mapView.screen.remove("move".hashCode());
			mapView.screen.add(narration);
			// The gold is added before any line is shown, so it is kept whatever happens during
			// the dialog.
			gameState.gold += 300;
			narration.open("\u4fee\u5170\u7279", "\u4f60\u597d\uff0c\u6211\u4eec\u4ea4\u4efb\u52a1\u3002", playerSprite, 1);
			narration.open("\u63a5\u5f85\u5458", "\u54fc\uff0c\u7ed9\u8fd9\u662f\u62a5\u916c\u3002", receptionist, 1);
			narration.open("\u4fee\u5170\u7279", "\u600e\u4e48\u5566\u3002\u53d1\u8fd9\u4e48\u5927\u7684\u706b\uff1f", playerSprite,
					1);
			narration.open("\u63a5\u5f85\u5458",
					"\u54fc\uff0c\u6709\u4eba\u6562\u6765\u62a2\u5de5\u4f1a\u7ec4\u7ec7\u7684\u77ff\u4e95\uff0c\u6211\u4eec\u53d1\u5e03\u4e86\u4efb\u52a1\u540e\uff0c\u8fd9\u7fa4\u8f6f\u86cb\u6ca1\u6709\u4e00\u4e2a\u6562\u53bb\u7684\uff0c\u5982\u679c\u4e0d\u662f\u51e0\u5927A\u7ea7\u4f63\u5175\u56e2\u90fd\u4e0d\u5728\u7684\u8bdd\uff0c\u8fd9\u4e9b\u5c0f\u8d3c\u600e\u4e48\u4f1a\u8fd9\u4e48\u56a3\u5f20\u3002",
					receptionist, 1);
			narration.open("\u6cd5\u514b",
					"\u54ce\uff0c\u6211\u8bf4\uff0c \u4fee\u5170\u7279\uff0c\u6211\u4eec\u63a5\u4e0d\u63a5\u8fd9\u4e2a\u4efb\u52a1\u5462\uff1f",
					secondPartySprite, 1);
			narration.open("\u4fee\u5170\u7279", "\u55ef\uff0c\u6211\u60f3\u6ca1\u6709\u8fd9\u4e48\u5bb9\u6613\u3002", playerSprite,
					1);
			narration.open("\u4e3d\u4e1d",
					"\u6211\u770b\u6211\u4eec\u53ef\u4ee5\u8bd5\u8bd5\uff0c\u6211\u4eec\u5148\u8fdb\u5165\u77ff\u4e95\uff0c\u5982\u679c\u5bf9\u65b9\u6765\u7684\u8bdd\uff0c\u8bf4\u4e0d\u5b9a\u6211\u4eec\u53ef\u4ee5\u51fb\u8d25\u4ed6\u4eec\uff0c\u5f53\u7136\uff0c\u5c31\u7b97\u4e0d\u80fd\u51fb\u8d25\u4ed6\u4eec\uff0c\u53ea\u8981\u8d77\u4e86\u52a8\u9759\uff0c\u8b66\u536b\u961f\u5f88\u5feb\u5c31\u80fd\u8d76\u8fc7\u6765\uff0c\u5230\u65f6\u5019\u6211\u4eec\u52a0\u4e0a\u8b66\u536b\u961f\uff0c\u8fd8\u6015\u6536\u62fe\u4e0d\u4e86\u4ed6\u4eec\u5417\uff1f",
					firstPartySprite, 1);
			narration.open("\u4fee\u5170\u7279", "\u770b\u4e0d\u51fa\u6765\u4f60\u8fd8\u6709\u8fd9\u4e48\u4e00\u624b\u3002",
					playerSprite, 1);
			narration.open("\u4e3d\u4e1d", "\u90a3\u662f\u4f60\u592a\u7b28\u4e86\u3002", firstPartySprite, 1);
			narration.open("\u6cd5\u514b",
					"\u55ef\uff0c\u6211\u8bf4\uff0c\u6211\u4eec\u8fd8\u662f\u5148\u529e\u6b63\u4e8b\u5427\u3002",
					secondPartySprite, 1);
			narration.open("\u4fee\u5170\u7279",
					"\u4f60\u597d\uff0c\u6211\u4eec\u63a5\u4e0b\u8fd9\u4e2a\u4efb\u52a1\u4e86\u3002", playerSprite, 1);
			narration.open("\u63a5\u5f85\u5458",
					"&*#$^%\uff0c\u55ef\u4f60\u4eec\u63a5\u4e0b\u8fd9\u4efb\u52a1\uff1f\u4f60\u4eec\u53ef\u8981\u60f3\u6e05\u695a\u554a\u3002",
					receptionist, 1);
			narration.open("\u4fee\u5170\u7279", "\u5475\u5475\u653e\u5fc3\u5427\u3002", playerSprite, 1);
			narration.open("\u63a5\u5f85\u5458",
					"\u90a3\u597d\uff0c\u5de5\u4f1a\u7684\u77ff\u4e95\u5c31\u5728\u6751\u5e84\u7684\u5317\u65b9\uff0c\u4ece\u68ee\u6797\u5411\u4e0a\u5c31\u53ef\u4ee5\u4e86\u3002\u5982\u679c\u4f60\u5b8c\u6210\u4efb\u52a1\u7684\u8bdd\uff0c\u5de5\u4f1a\u4f1a\u51fa700G\u5e01\u505a\u4e3a\u62a5\u916c\u7684\u3002",
					receptionist, 1);
			narration.open("\u4fee\u5170\u7279", "\u597d\u7684\u8c22\u8c22\u3002", playerSprite, 1);
			mapView.screen.remove(SpeakDialog.DIALOG_ID);
			// The stage moves to 30 after the dialog closes and before rebuildPartySprites, matching the
			// order used at stage 18.
			gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value = 30;
			gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").prefix = "\u524d\u5f80\u77ff\u4e95\u6293\u6355\u76d7\u532a\uff0c\u5de5\u4f1a\u7684\u77ff\u4e95\u5c31\u5728\u6751\u5e84\u7684\u5317\u65b9\uff0c\u68ee\u6797\u4e0a\u9762\u3002\n\u5956\u52b1\uff1a700G";
			rebuildPartySprites();
			mapView.setInputEnabled(true);
		}
	}

	/**
	 * With no scene host, commands are ignored. Command 0 leaves for the scene named here, using
	 * slot 2, the same as the 助人为乐 exit in faceEachOther.
	 */
	public final void onDialogClosed(int command) {
		if (sceneHost == null) {
			return;
		}
		if (command == 0) {
			selectedSlot = 2;
			sceneHost.changeScene("\u4e3b\u57ce", mapView.screen);
		}
	}

	/**
	 * Reacts only when target equals the clerk; any other target does nothing. The stage quest
	 * then routes the talk. A value below 21 gives a refusal line, exactly 25 gives the briefing
	 * that moves the stage to 26, and any other value, or no stage quest at all, opens the
	 * side-quest counter.
	 */
	public final void faceEachOther(SpriteBase target) {
		if (target.equals(clerk)) {
			clerk.setDirection(1);
			// Before stage 21 the clerk refuses and returns at once, so none of the quest logic
			// below can run that early.
			if (gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5") != null && gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value < 21) {
				mapView.setInputEnabled(false);
				showNarration("\u4fee\u5170\u7279", "\u5148\u627e\u8389\u65af\u53bb!", playerSprite, 1);
				mapView.setInputEnabled(true);
				return;
			}
			GameConfig.keyState = 0;
			if (gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5") == null || gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value != 25) {
				mapView.setInputEnabled(false);
				// questIndex records where the met quest sits so the turn-in branches can remove
				// exactly that entry.
				int questIndex = 0;
				boolean found = false;
				QuestEntry quest = null;
				// Slot 0 holds the main story, side quests start at 1
				for (int index = 1; index < gameState.quests.size(); index++) {
					// The first side quest whose isMet returns true is the one turned in, so one
					// talk turns in at most one quest even when several are met.
					if (gameState.quests.getQuest(index).isMet(gameState)) {
						found = true;
						quest = gameState.quests.getQuest(index);
						questIndex = index;
						break;
					}
				}
				if (found) {
					showNarration("\u4fee\u5170\u7279", "\u63a5\u5f85\u5458\uff0c\u6211\u6765\u4ea4\u4efb\u52a1\u4e86\uff01", playerSprite,
							1);
					// questNames[1] is handled by value. At 4 it pays 200 gold, moves to 5 and
					// takes the items; at 5 and below 4 it only gives a hint. The quest is never
					// removed here.
					if (quest.key.equals("\u9152\u9b3c\u7684\u8981\u6c42")) {
						if (quest.value == 4) {
							gameState.gold += 200;
							showNarration("\u63a5\u5f85\u5458", "\u83b7\u5f97\u5956\u52b1\uff1a200G", receptionist, 1);
							showNarration("\u63a5\u5f85\u5458", "\u54ce~~~~", receptionist, 1);
							showNarration("\u4fee\u5170\u7279",
									"\u6211\u4eec\u4e0d\u662f\u5b8c\u6210\u4e86\u4efb\u52a1\u4e86\u5417\uff1f\u600e\u4e48\u4f60\u8fd8\u53f9\u6c14\uff1f",
									playerSprite, 1);
							showNarration("\u63a5\u5f85\u5458",
									"\u5475\u5475\uff0c\u4f60\u8bef\u4f1a\u4e86\uff0c\u6211\u662f\u4e3a\u4e86\u521a\u521a\u90a3\u4eba\u53f9\u6c14\u7684\u3002",
									receptionist, 1);
							showNarration("\u4fee\u5170\u7279", "\u4e3a\u4ec0\u4e48\u5462\uff1f", playerSprite, 1);
							showNarration("\u63a5\u5f85\u5458",
									"\u6b64\u4eba\u5728\u57ce\u91cc\u4e5f\u7b97\u662f\u4e00\u9ad8\u7ea7\u6218\u58eb\uff0c\u53ef\u662f\u4e3a\u4eba\u6b63\u76f4\uff0c\u4e4b\u524d\u56e0\u4e3a\u6709\u4e00\u4e2a\u4f63\u5175\u56e2\u7684\u56e2\u957f\u505a\u4e86\u4e00\u4e9b\u89c1\u4e0d\u5f97\u4eba\u7684\u4e8b\uff0c\u88ab\u4ed6\u5f97\u77e5\uff0c\u4e00\u6012\u4e4b\u4e0b\u628a\u4eba\u7ed9\u780d\u4e86\uff0c\u53ea\u80fd\u9760\u505a\u70b9\u6563\u6d3b\u8c0b\u751f\uff0c\u53ef\u662f\u53c8\u597d\u9152\u5982\u547d\uff0c\u8fd9\u4e0d\uff0c\u4e3a\u4e86\u8fd9\u4e2a\u4efb\u52a1\u4ed6\u5df2\u7ecf\u628a\u4ed6\u7684\u88c5\u5907\u90fd\u4ea4\u7ed9\u4e86\u4f60\u3002",
									receptionist, 1);
							showNarration("\u4fee\u5170\u7279", "\u539f\u6765\u5982\u6b64\u3002", playerSprite, 1);
							// The quest stays in the list at value 5, which the next branch
							// answers with a short line if it is picked again.
							quest.value = 5;
							quest.suffix = "\n\u5c0f\u63d0\u793a\uff1a\u5b8c\u6210\u4efb\u52a1\u5916\u9762\u8d70\u8d70\u5427\u3002";
							// The ten collected target items are handed in for the gold.
							giveItem("\u7ea2\u679c", 10);
							mapView.setInputEnabled(true);
							return;
						}
						if (quest.value == 5) {
							showNarration("\u63a5\u5f85\u5458", "\u5148\u51fa\u53bb\u770b\u770b\u5427\uff01", receptionist, 1);
							mapView.setInputEnabled(true);
						}
						if (quest.value < 4) {
							showNarration("\u63a5\u5f85\u5458",
									"\u53bb\u57ce\u4e2d\u94c1\u5320\u90a3\u91cc\u627e\u628a\u526a\u5200\u624d\u80fd\u91c7\u96c6\u7ea2\u679c",
									receptionist, 1);
							mapView.setInputEnabled(true);
						}
						return;
					}
					// questNames[9] at value 2, the value addQuest gives it, gets a reminder here;
					// any other value falls to the later questNames[9] branch.
					if (quest.key.equals("\u5e97\u5bb6\u7684\u8bf7\u6c42") && quest.value == 2) {
						showNarration("\u63a5\u5f85\u5458", "\u4f60\u8fd8\u6ca1\u53bb\u627e\u65c5\u5e97\u8001\u677f\u5462\uff01", receptionist,
								1);
						mapView.setInputEnabled(true);
						return;
					}
					// The questNames[3] reward adds 15 of an item, either as a new stack or onto
					// the old one capped at 99. A stack of 90 becomes 99 because 105 >= 99, and a
					// stack of 80 becomes 95.
					if (quest.key.equals("\u7f8e\u5473\u8c03\u5473\u54c1")) {
						MenuItem item;
						if ((item = gameState.inventory.findItem("\u6ce2\u5c14\u9152")) == null) {
							// This is the same item the _1 follow-up asks for, and that follow-up
							// hands 5 of it back in.
							MenuItem newItem = new ConsumableItem().copyByName("\u6ce2\u5c14\u9152");
							newItem.count = 15;
							gameState.inventory.addItem(newItem);
						} else {
							item.count = item.count + 15 >= 99 ? 99 : item.count + 15;
						}
						showNarration("\u63a5\u5f85\u5458",
								"\u4efb\u52a1\u5b8c\u6210\u7684\u4e0d\u9519\u561b\uff0c\u9152\u5e97\u8001\u677f\u770b\u597d\u4f60\uff0c\u518d\u8ba9\u4f60\u5e2e\u4ed6\u70b9\u4e8b\uff0c\u4f60\u5c31\u63a5\u4e86\u8fd9\u4e2a\u4efb\u52a1\u5427\uff01",
								receptionist, 1);
						showNarration("\u63a5\u5f85\u5458", "\u83b7\u5f97\u5956\u52b1\uff1a\u6ce2\u5c14\u9152X15", receptionist, 1);
						showNarration("\u4fee\u5170\u7279",
								"\u54e6\uff0c\u662f\u561b\uff0c\u597d\u7684\uff0c\u6211\u63a5\u4e0b\u3002", playerSprite, 1);
						showNarration("\u63a5\u5f85\u5458",
								"\u8fd8\u8981\u63d0\u9192\u4f60\u4e0b\uff0c\u91ce\u517d\u90fd\u5728\u68ee\u6797\u91cc\uff0c\u4f60\u51fa\u57ce\u540e\u7a7f\u8fc7\u68ee\u6797\u8fb9\u5883\u5c31\u53ef\u4ee5\u627e\u5230\u5b83\u4eec\uff0c\u53e6\u5916\u6ce2\u5c14\u9152\u4f60\u53ef\u4ee5\u5728\u5546\u5e97\u91cc\u4e70\u5230\u3002",
								receptionist, 1);
						showNarration("\u4fee\u5170\u7279", "\u54e6\uff0c\u8c22\u8c22\u63d0\u9192\uff01", playerSprite, 1);
						// The slot is closed and the quest removed before the follow-up is added,
						// so the offer menu no longer shows questNames[3] and the follow-up takes
						// its place in the list.
						questClosed[3] = true;
						gameState.quests.remove(questIndex);
						addQuest("\u7f8e\u5473\u8c03\u5473\u54c1_1");
						mapView.setInputEnabled(true);
						return;
					}
					// Turning in the _1 follow-up pays 300 gold and takes 5 of the item, matching
					// the required 5 of its second target, then adds _2.
					if (quest.key.equals("\u7f8e\u5473\u8c03\u5473\u54c1_1")) {
						showNarration("\u63a5\u5f85\u5458",
								"\u4efb\u52a1\u5b8c\u6210\u7684\u4e0d\u9519\u561b\uff0c\u9152\u5e97\u8001\u677f\u770b\u597d\u4f60\uff0c\u518d\u8ba9\u4f60\u5e2e\u4ed6\u70b9\u4e8b\uff0c\u4f60\u5c31\u63a5\u4e86\u8fd9\u4e2a\u4efb\u52a1\u5427\uff01",
								receptionist, 1);
						showNarration("\u63a5\u5f85\u5458", "\u83b7\u5f97\u5956\u52b1\uff1a300G", receptionist, 1);
						gameState.gold += 300;
						showNarration("\u4fee\u5170\u7279", "\u5475\u5475\uff0c\u597d\u7684\uff01", playerSprite, 1);
						showNarration("\u63a5\u5f85\u5458",
								"\u8fd8\u8981\u63d0\u9192\u4f60\u4e0b\uff0c\u91ce\u517d\u90fd\u5728\u68ee\u6797\u91cc\uff0c\u4f60\u51fa\u57ce\u540e\u7a7f\u8fc7\u68ee\u6797\u8fb9\u5883\u5c31\u53ef\u4ee5\u627e\u5230\u5b83\u4eec\uff0c\u53e6\u5916\u6ce2\u5c14\u9152\u4f60\u53ef\u4ee5\u5728\u5546\u5e97\u91cc\u4e70\u5230\u3002",
								receptionist, 1);
						showNarration("\u4fee\u5170\u7279", "\u54e6\uff0c\u8c22\u8c22\u63d0\u9192\uff01", playerSprite, 1);
						gameState.quests.remove(questIndex);
						giveItem("\u6ce2\u5c14\u9152", 5);
						addQuest("\u7f8e\u5473\u8c03\u5473\u54c1_2");
						mapView.setInputEnabled(true);
						return;
					}
					// The last follow-up pays 500 gold and takes 10 of the item, the amount of its
					// third target; no further quest is added.
					if (quest.key.equals("\u7f8e\u5473\u8c03\u5473\u54c1_2")) {
						showNarration("\u63a5\u5f85\u5458", "\u5b8c\u6210\u7684\u4e0d\u9519\uff01", receptionist, 1);
						showNarration("\u63a5\u5f85\u5458", "\u83b7\u5f97\u5956\u52b1\uff1a500G", receptionist, 1);
						gameState.gold += 500;
						gameState.quests.remove(questIndex);
						giveItem("\u6ce2\u5c14\u9152", 10);
						mapView.setInputEnabled(true);
						return;
					}
					// questNames[8] pays 2 of a recovery item, capped at 99 like the other stacks.
					// It shows a tip, closes slot 8 and takes one of each of its four required
					// items.
					if (quest.key.equals("\u94c1\u5320\u7684\u5e0c\u671b")) {
						MenuItem item;
						if ((item = gameState.inventory.findItem("\u8d85\u7ea7\u6062\u590d\u5242")) == null) {
							MenuItem newItem = new ConsumableItem().copyByName("\u8d85\u7ea7\u6062\u590d\u5242");
							newItem.count = 2;
							gameState.inventory.addItem(newItem);
						} else {
							item.count = item.count + 2 >= 99 ? 99 : item.count + 2;
						}
						// The tip is added and removed by GameTipPopup.tipId in succession, the
						// same pattern every tip in this class uses.
						GameTipPopup popup = new GameTipPopup();
						mapView.screen.add(popup);
						popup.setText("\u5f00\u542f\n15\u7ea7\u6b66\u5668\u4ea4\u6613\n14\u7ea7\u9970\u7269\u4ea4\u6613");
						mapView.screen.remove(GameTipPopup.tipId);
						showNarration("\u63a5\u5f85\u5458", "\u83b7\u5f97\u5956\u52b1\uff1a\u8d85\u7ea7\u6062\u590d\u5242X2", receptionist, 1);
						showNarration("\u63a5\u5f85\u5458",
								"\u5b8c\u6210\u7684\u4e0d\u9519\uff01\u94c1\u5320\u8fd8\u9700\u8981\u4f60\u5e2e\u52a9\u4ed6\u627e\u4e00\u628a\u3002",
								receptionist, 1);
						showNarration("\u4fee\u5170\u7279", "\u597d\u7684\uff0c\u8fd9\u4e2a\u4efb\u52a1\u6211\u63a5\u4e86\uff01",
								playerSprite, 1);
						questClosed[8] = true;
						gameState.quests.remove(questIndex);
						giveItem("\u7cbe\u94c1\u5251", 1);
						giveItem("\u957f\u6756", 1);
						giveItem("\u957f\u5f13", 1);
						giveItem("\u7cbe\u94c1\u5315\u9996", 1);
						// The follow-up is looked up right after addQuest has appended it; if its
						// targets are already met, its suffix says it can be turned in.
						addQuest("\u94c1\u5320\u7684\u5e0c\u671b_1");
						if (gameState.quests.find("\u94c1\u5320\u7684\u5e0c\u671b_1").isMet(gameState)) {
							gameState.quests.find("\u94c1\u5320\u7684\u5e0c\u671b_1").suffix = "\n\u4efb\u52a1\u5df2\u7ecf\u5b8c\u6210\n\u53bb\u5de5\u4f1a\u4ea4\u4efb\u52a1\u5427";
						}
						// blacksmithTier records progress through the questNames[8] chain: 1 after
						// the first turn-in, 2 after the _1 follow-up.
						blacksmithTier = 1;
						mapView.setInputEnabled(true);
						return;
					}
					// The _1 follow-up pays 4 of the recovery item and takes 2 of each of its
					// three required items, then adds the _2 follow-up.
					if (quest.key.equals("\u94c1\u5320\u7684\u5e0c\u671b_1")) {
						MenuItem item;
						if ((item = gameState.inventory.findItem("\u8d85\u7ea7\u6062\u590d\u5242")) == null) {
							MenuItem newItem = new ConsumableItem().copyByName("\u8d85\u7ea7\u6062\u590d\u5242");
							newItem.count = 4;
							gameState.inventory.addItem(newItem);
						} else {
							item.count = item.count + 4 >= 99 ? 99 : item.count + 4;
						}
						showNarration("\u63a5\u5f85\u5458", "\u83b7\u5f97\u5956\u52b1\uff1a\u6062\u590d\u5242X4", receptionist, 1);
						giveItem("\u94a2\u76d4", 2);
						giveItem("\u6cd5\u51a0", 2);
						giveItem("\u7fbd\u9970\u5e3d", 2);
						gameState.quests.remove(questIndex);
						addQuest("\u94c1\u5320\u7684\u5e0c\u671b_2");
						if (gameState.quests.find("\u94c1\u5320\u7684\u5e0c\u671b_2").isMet(gameState)) {
							gameState.quests.find("\u94c1\u5320\u7684\u5e0c\u671b_2").suffix = "\n\u4e1c\u897f\u5df2\u7ecf\u96c6\u9f50\n\u5982\u679c\u627e\u8fc7\u94c1\u5320\n\u5c31\u53ef\u4ee5\u53bb\u5de5\u4f1a\u4ea4\u4efb\u52a1\u4e86";
						}
						blacksmithTier = 2;
						showNarration("\u63a5\u5f85\u5458",
								"\u8fd8\u6709\uff0c\u94c1\u5320\u8ba9\u4f60\u6709\u65f6\u95f4\u7684\u8bdd\u53bb\u627e\u4ed6\u3002",
								receptionist, 1);
						QuestEntry nextQuest = gameState.quests.find("\u94c1\u5320\u7684\u5e0c\u671b_2");
						nextQuest.suffix = "\n\u5c0f\u63d0\u793a\uff1a\u53bb\u627e\u94c1\u5320";
						mapView.setInputEnabled(true);
						return;
					}
					// The _2 follow-up counts as done only at value 8; any other value returns
					// with a reminder even though isMet selected it.
					if (quest.key.equals("\u94c1\u5320\u7684\u5e0c\u671b_2") && quest.value != 8) {
						showNarration("\u63a5\u5f85\u5458", "\u4f60\u8fd8\u6ca1\u5b8c\u6210\u4efb\u52a1\u5462\uff01", receptionist, 1);
						mapView.setInputEnabled(true);
						return;
					}
					// At value 8 it pays 4 of the recovery item and takes the 10 required items;
					// the chain ends here.
					if (quest.key.equals("\u94c1\u5320\u7684\u5e0c\u671b_2") && quest.value == 8) {
						MenuItem item;
						if ((item = gameState.inventory.findItem("\u8d85\u7ea7\u6062\u590d\u5242")) == null) {
							MenuItem newItem = new ConsumableItem().copyByName("\u8d85\u7ea7\u6062\u590d\u5242");
							newItem.count = 4;
							gameState.inventory.addItem(newItem);
						} else {
							item.count = item.count + 4 >= 99 ? 99 : item.count + 4;
						}
						showNarration("\u63a5\u5f85\u5458", "\u83b7\u5f97\u5956\u52b1\uff1a\u6062\u590d\u5242X4", receptionist, 1);
						giveItem("\u9a91\u58eb\u5251", 10);
						gameState.quests.remove(questIndex);
						mapView.setInputEnabled(true);
						return;
					}
					// questNames[6] at value 2 plays a short scene, sets the value to 4 with a new
					// suffix and leaves for the scene reached through slot 2.
					if (quest.key.equals("\u52a9\u4eba\u4e3a\u4e50") && quest.value == 2) {
						playerSprite.setPosition(90, 83);
						playerSprite.setDirection(3);
						firstPartySprite.setPosition(121, 81);
						firstPartySprite.setDirection(2);
						// The first member is added only for these two lines and removed again
						// before the hero's closing lines.
						mapView.sprites.addElement(firstPartySprite);
						showNarration("\u4fee\u5170\u7279",
								"\u600e\u4e48\u4e86\uff0c\u6709\u4ec0\u4e48\u4e8b\u5417\uff1f\u4e3d\u4e1d", playerSprite, 1);
						showNarration("\u4e3d\u4e1d",
								"\u6ca1\u4ec0\u4e48\uff0c\u6211\u60f3\u4e00\u4e2a\u4eba\u51fa\u53bb\u8d70\u8d70\u3002",
								firstPartySprite, 1);
						mapView.sprites.removeElement(firstPartySprite);
						showNarration("\u4fee\u5170\u7279", "\u2026\u2026\u2026\u2026", playerSprite, 1);
						showNarration("\u4fee\u5170\u7279", "\u55ef~~\u6211\u8fd8\u662f\u8ddf\u53bb\u770b\u770b\u5427\uff01", playerSprite,
								1);
						gameState.quests.find("\u52a9\u4eba\u4e3a\u4e50").value = 4;
						gameState.quests.find("\u52a9\u4eba\u4e3a\u4e50").suffix = "\n\u4e3d\u4e1d\u4f3c\u4e4e\u5f80\u68ee\u6797\u8fb9\u754c\u53bb\u4e86,\u53bb\u627e\u627e\u770b\u5427";
						// Set before changeScene, the same as in onDialogClosed.
						selectedSlot = 2;
						sceneHost.changeScene("\u4e3b\u57ce", mapView.screen);
						mapView.setInputEnabled(true);
						return;
					}
					// Any questNames[9] value other than 2 is sent on to the innkeeper and is not
					// removed here.
					if (quest.key.equals("\u5e97\u5bb6\u7684\u8bf7\u6c42")) {
						showNarration("\u63a5\u5f85\u5458",
								"\u5e97\u5bb6\u7684\u8bf7\u6c42\u8fd9\u4e2a\u4efb\u52a1\u4f60\u5e94\u8be5\u53bb\u627e\u65c5\u5e97\u8001\u677f\u4ea4\u554a\uff01",
								receptionist, 1);
						mapView.setInputEnabled(true);
						return;
					}
					// questNames[7] pays 200 gold and a new 2-count entry added directly, without
					// the findItem lookup and 99 cap the other item rewards use.
					if (quest.key.equals("\u72e9\u730e")) {
						gameState.gold += 200;
						ShopItem skillStone = (ShopItem) new ShopItem().copyByName("\u6280\u80fd\u77f3");
						skillStone.count = 2;
						gameState.inventory.addItem(skillStone);
						showNarration("\u63a5\u5f85\u5458",
								"\u83b7\u5f97\u5956\u52b1\uff1a\u6280\u80fd\u77f3X2,\u91d1\u5e01\uff1a200G", receptionist, 1);
						gameState.quests.remove(questIndex);
						mapView.setInputEnabled(true);
						return;
					}
					// questNames[0] pays 200 gold and closes slot 0, so it is never offered again.
					if (quest.key.equals("\u8d76\u8dd1\u91ce\u517d")) {
						gameState.gold += 200;
						showNarration("\u63a5\u5f85\u5458", "\u83b7\u5f97\u5956\u52b1\uff1a200G", receptionist, 1);
						gameState.quests.remove(questIndex);
						questClosed[0] = true;
						mapView.setInputEnabled(true);
						return;
					}
					// questNames[4] and questNames[2] pay 100 gold each and are removed, but their
					// slots stay open, so both can be offered and taken again.
					if (quest.key.equals("\u8fd0\u9001\u8d27\u7269")) {
						gameState.gold += 100;
						showNarration("\u63a5\u5f85\u5458", "\u83b7\u5f97\u5956\u52b1\uff1a100G", receptionist, 1);
						gameState.quests.remove(questIndex);
						mapView.setInputEnabled(true);
						return;
					}
					if (quest.key.equals("\u627e\u56de\u7272\u755c")) {
						gameState.gold += 100;
						showNarration("\u63a5\u5f85\u5458", "\u83b7\u5f97\u5956\u52b1\uff1a100G", receptionist, 1);
						gameState.quests.remove(questIndex);
						mapView.setInputEnabled(true);
						return;
					}
					// A questNames[6] entry at any value but 2 is finished here: it is removed and
					// slot 6 is closed.
					if (quest.key.equals("\u52a9\u4eba\u4e3a\u4e50")) {
						showNarration("\u63a5\u5f85\u5458", "\u5e72\u7684\u4e0d\u9519\uff01\u52a0\u6cb9\uff01", receptionist, 1);
						gameState.quests.remove(questIndex);
						questClosed[6] = true;
						mapView.setInputEnabled(true);
						return;
					}
				} else {
					// size() counts the stage quest too, so with it and two side quests the count
					// is 3 and the clerk refuses a third.
					if (gameState.quests.size() >= 3) {
						showNarration("\u63a5\u5f85\u5458",
								"\u5bf9\u4e0d\u8d77\uff0c\u4f60\u7684\u4efb\u52a1\u592a\u591a\uff0c\u5df2\u7ecf\u4e0d\u80fd\u518d\u63a5\u4efb\u52a1\u4e86\uff01",
								receptionist, 1);
						mapView.setInputEnabled(true);
						return;
					}
					showNarration("\u63a5\u5f85\u5458",
							"\u4f60\u597d\uff0c\u770b\u770b\u6709\u6ca1\u6709\u4ec0\u4e48\u9002\u5408\u7684\u4efb\u52a1\u3002",
							receptionist, 1);
					// The menu receives the offered names joined by ";" with the cancel label
					// after them; two names give "A;B;" followed by the label.
					ChoiceDialog menu = new ChoiceDialog();
					mapView.screen.add(menu);
					// The cancel label is added last, so it is the final menu entry; the check
					// below compares with the same literal.
					String choice = menu.showAndGetChoice(new StringBuffer().append(offeredQuests()).append("\u53d6\u6d88").toString());
					mapView.screen.remove(ChoiceDialog.DIALOG_KEY);
					if (choice.equals("\u53d6\u6d88")) {
						showNarration("\u63a5\u5f85\u5458",
								"\u6ca1\u6709\u4ec0\u4e48\u9002\u5408\u7684\u4efb\u52a1\u5417\uff1f\u771f\u9057\u61be\uff01",
								receptionist, 1);
					} else {
						// Slot 0 is skipped as in the turn-in search; picking a name the party
						// already holds is refused with input restored.
						boolean alreadyTaken = false;
						for (int index = 1; index < gameState.quests.size(); index++) {
							if (gameState.quests.getQuest(index).key.equals(choice)) {
								alreadyTaken = true;
								break;
							}
						}
						if (alreadyTaken) {
							showNarration("\u63a5\u5f85\u5458",
									"\u5475~~\u4e0d\u597d\u610f\u601d\uff0c\u6700\u8fd1\u90fd\u5fd9\u6655\u4e86\uff01\u8fd9\u4e2a\u4efb\u52a1\u4f60\u5df2\u7ecf\u63a5\u8fc7\u4e86\uff0c\u770b\u770b\u522b\u7684\u5427\uff01",
									receptionist, 1);
							mapView.setInputEnabled(true);
							return;
						}
						// Only questNames[2] and questNames[4] need a free member, because
						// addQuest dispatches someone for them.
						if (choice.equals("\u627e\u56de\u7272\u755c") || choice.equals("\u8fd0\u9001\u8d27\u7269")) {
							boolean memberAvailable = false;
							for (int index = 0; index < gameState.partyMembers.length; index++) {
								// A member qualifies if its status is 2 or 3 and its hp is
								// positive. addQuest then dispatches the first member whose status
								// is neither 0 nor 1 and sets that member to status 1.
								if ((gameState.partyMembers[index].partyStatus == 2 || gameState.partyMembers[index].partyStatus == 3) && gameState.partyMembers[index].getHp() > 0) {
									memberAvailable = true;
									break;
								}
							}
							if (!memberAvailable) {
								showNarration("\u63a5\u5f85\u5458",
										"\u8fd9\u4e2a\u4efb\u52a1\u4f60\u73b0\u5728\u6ca1\u529e\u6cd5\u63a5\u561b\uff0c\u6ca1\u4eba\u554a\uff01",
										receptionist, 1);
								mapView.setInputEnabled(true);
								return;
							}
						}
						// This quest always dispatches slot 0 (see addQuest), so slot 0 must have
						// a non-negative hp.
						if (choice.equals("\u52a9\u4eba\u4e3a\u4e50") && gameState.partyMembers[0].getHp() < 0) {
							showNarration("\u63a5\u5f85\u5458",
									"\u8fd9\u4e2a\u4efb\u52a1\u4f60\u73b0\u5728\u6ca1\u529e\u6cd5\u63a5\u561b\uff0c\u9700\u8981\u4e00\u4e2a\u4f60\u7684\u5973\u540c\u4f34\u3002",
									receptionist, 1);
							mapView.setInputEnabled(true);
							return;
						}
						// questNames[5] is closed as soon as it is chosen, before the fight, so it
						// is not offered again even after a defeat; it is never added as a quest
						// entry.
						if (choice.equals("\u4f63\u5175\u56e2\u4e4b\u6218")) {
							questClosed[5] = true;
							showNarration("\u63a5\u5f85\u5458",
									"\u6700\u8fd1\u6709\u4e9b\u4e0d\u6cd5\u4f63\u5175\u5728\u5de5\u4f1a\u91cc\u95f9\u4e8b\uff0c\u771f\u5e0c\u671b\u6709\u4f60\u80fd\u6253\u5012\u4ed6\u4eec\u554a\uff01",
									receptionist, 1);
							showNarration("\u4fee\u5170\u7279",
									"\u5bf9\u4e86\uff0c\u4f60\u4eec\u8bf4\u7684\u6709\u4eba\u95f9\u4e8b\uff0c\u662f\u4ec0\u4e48\u4eba\u554a\u3002",
									playerSprite, 1);
							showNarration("\u4f63\u5175\u76d7\u8d3c", "\u54c8\u54c8\u54c8\u2026\u2026", thief, 1);
							// A second actor sharing the hero's sprite is placed in the lineup,
							// while playerSprite stays at the counter to speak.
							Walker heroCopy = new Walker(playerSprite);
							heroCopy.setPosition(89, 152);
							secondPartySprite.setPosition(73, 163);
							thief.setPosition(104, 162);
							heroCopy.setDirection(0);
							secondPartySprite.setDirection(0);
							thief.setDirection(0);
							mapView.sprites.addElement(heroCopy);
							mapView.sprites.addElement(secondPartySprite);
							mapView.sprites.addElement(thief);
							showNarration("\u63a5\u5f85\u5458", "\u662f\u2026\u2026\uff0c\u5c31\u662f\u4ed6\u4eec\uff01", receptionist, 1);
							playerSprite.setDirection(1);
							showNarration("\u4fee\u5170\u7279",
									"\u54e6\uff0c\u539f\u6765\u5c31\u662f\u4f60\u4eec\u5728\u95f9\u4e8b\u3002", playerSprite, 1);
							showNarration("\u4f63\u5175\u76d7\u8d3c",
									"\u4f60\u662f\u8c01\uff0c\u6562\u5728\u6211\u4eec\u201c\u5929\u4e0b\u65e0\u654c\u53db\u9006\u9e7f\u9e7f\u9e7f\u201c\u4f63\u5175\u56e2\u9762\u524d\u8fd9\u6837\u8bb2\u8bdd\u3002\u6211\u6570\u4e09\u58f0\uff0c\u7ed9\u6211\u722c\u51fa\u53bb\u3002",
									thief, 1);
							showNarration("\u4fee\u5170\u7279",
									"\u5c11\u5e9f\u8bdd\uff0c\u4e0d\u5c31\u662f\u4e09\u53ea\u9e7f\u561b\uff0c\u4eca\u5929\u597d\u597d\u7684\u6559\u80b2\u4f60\u4e00\u4e0b\uff0c\u8ba9\u4f60\u77e5\u9053\u4ec0\u4e48\u53eb\u201c\u8bda\u4fe1\u201d\uff01",
									playerSprite, 1);
							// Three enemies, each built with 32, form this fight; the reward is
							// paid inline on a win.
							EnemyUnit bandit = new EnemyUnit(32, "\u4f63\u5175\u76d7\u8d3c", gameState);
							EnemyUnit priest = new EnemyUnit(32, "\u4f63\u5175\u7267\u5e08", gameState);
							EnemyUnit warrior = new EnemyUnit(32, "\u4f63\u5175\u6218\u58eb", gameState);
							Vector<EnemyUnit> enemies = new Vector<>();
							enemies.addElement(bandit);
							enemies.addElement(priest);
							enemies.addElement(warrior);
							String result;
							// The same result test as the stage-20 fight: a win shows the result
							// text in a tip lasting 200, and anything else goes to handleDefeat.
							if ((result = runBattle(enemies)) != "") {
								GameTipPopup popup = new GameTipPopup();
								popup.duration = 200;
								mapView.screen.add(popup);
								popup.setText(result);
								mapView.screen.remove(GameTipPopup.tipId);
								// The win path adds back the counter NPCs and playerSprite only;
								// heroCopy, the second member and the thief are not added again.
								mapView.sprites.addElement(receptionist);
								mapView.sprites.addElement(clerk);
								mapView.sprites.addElement(this.guestLeft);
								mapView.sprites.addElement(guestRight);
								mapView.sprites.addElement(playerSprite);
								showNarration("\u4fee\u5170\u7279",
										"\u4f60\u4eec\u6700\u597d\u7ed9\u6211\u6eda\u8fdc\u70b9\uff01\u6c38\u8fdc\u4e0d\u51c6\u518d\u5f53\u4f63\u5175\uff0c\u8fd9\u91cc\u4e0d\u9700\u8981\u50cf\u4f60\u4eec\u8fd9\u6837\u4e0d\u77e5\u9053\u8bda\u4fe1\u53ea\u77e5\u9053\u6b3a\u9a97\u987e\u5ba2\u7684\u8d25\u7c7b\uff01",
										playerSprite, 1);
								playerSprite.setDirection(0);
								showNarration("\u4fee\u5170\u7279",
										"\u5475~~\u6211\u8fd9\u4e48\u5feb\u5c31\u5b8c\u6210\u4efb\u52a1\u4e86\u3002",
										playerSprite, 1);
								showNarration("\u63a5\u5f85\u5458",
										"\u771f\u662f\u592a\u611f\u8c22\u4e86\uff01\u8fd9\u662f\u4f60\u7684\u5956\u52b1\uff01",
										receptionist, 1);
								showNarration("\u63a5\u5f85\u5458", "\u4e2d\u6062\u590d\u52422\u74f6\uff01", receptionist, 1);
								showNarration("\u4fee\u5170\u7279", "\u8c22\u8c22\uff01", playerSprite, 1);
								MenuItem item;
								// The reward stacks onto an existing entry capped at 99, or starts
								// a new 2-count entry.
								if ((item = gameState.inventory.findItem("\u4e2d\u6062\u590d\u5242")) == null) {
									MenuItem newItem = new ConsumableItem().copyByName("\u4e2d\u6062\u590d\u5242");
									newItem.count = 2;
									gameState.inventory.addItem(newItem);
								} else {
									item.count = item.count + 2 >= 99 ? 99 : item.count + 2;
								}
							} else {
								handleDefeat();
							}
							mapView.setInputEnabled(true);
							return;
						}
						// The confirmation line is shown before addQuest, so a quest that shows
						// its own tip inside addQuest does so after this line.
						showNarration("\u63a5\u5f85\u5458",
								"\u5df2\u7ecf\u767b\u8bb0\u597d\uff0c\u8be6\u60c5\u8bf7\u67e5\u770b\u4efb\u52a1\u4fe1\u606f\u6846\u3002",
								receptionist, 1);
						// The quest is added before the follow-up lines, so selectedIndex already
						// names the dispatched member when the dispatch tip below reads it.
						addQuest(choice);
						// These two names get a directions line; one other name gets its own
						// longer hint, then a line from the hero below.
						if (!choice.equals("\u8d76\u8dd1\u91ce\u517d") && !choice.equals("\u7f8e\u5473\u8c03\u5473\u54c1")) {
							if (choice.equals("\u9152\u9b3c\u7684\u8981\u6c42")) {
								showNarration("\u63a5\u5f85\u5458",
										"\u54e6\uff0c\u8fd8\u8981\u544a\u8bc9\u4f60\u51fa\u4e86\u57ce\uff0c\u7a7f\u8fc7\u68ee\u6797\u8fb9\u5883\u5c31\u53ef\u4ee5\u627e\u5230\u679c\u6811\uff0c\u4f46\u662f\u4f60\u5148\u9700\u8981\u4e00\u628a\u526a\u5200\uff0c\u4f60\u6700\u597d\u5148\u53bb\u95ee\u95ee\u57ce\u4e2d\u7684\u94c1\u5320\u3002",
										receptionist, 1);
							} else if (!choice.equals("")) {
								choice.equals("");
							}
						} else {
							showNarration("\u63a5\u5f85\u5458",
									"\u54e6\uff0c\u8fd8\u8981\u544a\u8bc9\u4f60\u51fa\u4e86\u57ce\uff0c\u7a7f\u8fc7\u68ee\u6797\u8fb9\u5883\u5c31\u53ef\u4ee5\u627e\u5230\u5b83\u4eec\u3002",
									receptionist, 1);
						}
						// questNames[1] also gets a line from the hero after the receptionist's
						// hint.
						if (choice.equals("\u9152\u9b3c\u7684\u8981\u6c42")) {
							showNarration("\u4fee\u5170\u7279",
									"\u55ef\uff0c\u770b\u8d77\u6765\u5148\u8981\u53bb\u94c1\u5320\u90a3\u627e\u628a\u526a\u5200\u3002\u57ce\u91cc\u9762\u5c31\u597d\u50cf\u6709\u4e00\u5bb6\u94c1\u5320\u94fa\uff0c\u53bb\u90a3\u91cc\u95ee\u95ee\u5427\uff01",
									playerSprite, 1);
						}
						// The three dispatch quests show which member left, named through
						// selectedIndex as just set by addQuest.
						if (choice.equals("\u627e\u56de\u7272\u755c") || choice.equals("\u8fd0\u9001\u8d27\u7269")
								|| choice.equals("\u52a9\u4eba\u4e3a\u4e50")) {
							String dispatchText = new StringBuffer().append("\u6d3e\u9063\u4efb\u52a1\n").append(gameState.partyMembers[selectedIndex].name)
									.append("\u88ab\u6d3e\u9063\u51fa\u53bb\n")
									.append("\u5c06\u4e0d\u52a0\u5165\u6218\u6597").toString();
							GameTipPopup popup = new GameTipPopup();
							mapView.screen.add(popup);
							popup.setText(dispatchText);
							mapView.screen.remove(GameTipPopup.tipId);
						}
						QuestEntry taken;
						if ((choice.equals("\u94c1\u5320\u7684\u5e0c\u671b") || choice.equals("\u94c1\u5320\u7684\u5e0c\u671b_1")
								|| choice.equals("\u94c1\u5320\u7684\u5e0c\u671b_2"))
								&& gameState.inventory.findItem("\u7cbe\u5236\u77ff\u5de5\u9504") != null
								&& (taken = gameState.quests.find(choice)).isMet(gameState)) {
							taken.suffix = "\n\u4efb\u52a1\u5df2\u7ecf\u5b8c\u6210\n\u53bb\u5de5\u4f1a\u4ea4\u4efb\u52a1\u5427";
						}
					}
				}
			} else {
				// Stage 25 only: the briefing that moves the stage to 26 and writes the new stage
				// text into prefix.
				mapView.setInputEnabled(false);
				mapView.screen.add(narration);
				narration.open("\u4fee\u5170\u7279", "\u6211\u60f3\u6253\u542c\u4e00\u4e0b\u5c71\u8d3c\u7684\u4e8b\u3002", playerSprite,
						1);
				narration.open("\u63a5\u5f85\u5458",
						"\u54e6\u662f\u8fd9\u6837\u7684\uff0c\u8fd9\u4f4d\u5148\u751f\u4e4b\u524d\u6d3e\u53d1\u4e86\u4e00\u4e2a\u6e05\u9664\u5c71\u8d3c\u7684\u4efb\u52a1\uff0c\u4f60\u60f3\u63a5\u4e0b\u6765\uff1f",
						receptionist, 1);
				narration.open("\u4fee\u5170\u7279", "\u55ef\u3002", playerSprite, 1);
				narration.open("\u63a5\u5f85\u5458",
						"\u5728\u68ee\u6797\u91cc\u51fa\u73b0\u4e86\u4e00\u7fa4\u5c71\u8d3c\uff0c\u542c\u8bf4\u5c71\u8d3c\u4eec\u8eb2\u5728\u4e86\u6751\u5e84\u5357\u90e8\u7684\u68ee\u6797\u6df1\u5904\u91cc\uff0c\u5982\u679c\u5b8c\u6210\u6709300G\u7684\u5956\u52b1\u3002\u8bf7\u95ee\u8fd8\u6709\u4ec0\u4e48\u8981\u4e86\u89e3\u7684\uff1f",
						receptionist, 1);
				narration.open("\u4fee\u5170\u7279", "\u6ca1\u6709\u4e86\uff0c\u8c22\u8c22\u3002", playerSprite, 1);
				narration.open("\u63a5\u5f85\u5458",
						"\u8fd8\u6709\uff0c\u4f60\u53ef\u4ee5\u901a\u8fc7\u5de6\u8f6f\u952e\u67e5\u770b\u4efb\u52a1\u7684\u8be6\u60c5\u54e6\u3002",
						receptionist, 1);
				mapView.screen.remove(SpeakDialog.DIALOG_ID);
				gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value = 26;
				gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").prefix = "\u53bb\u68ee\u6797\u6df1\u5904\u4ece\u5c71\u8d3c\u624b\u4e2d\u5e2e\u5546\u4eba\u627e\u56de\u8d27\u54c1\u3002\n\u4ed6\u4eec\u8eb2\u5728\u6751\u5e84\u5357\u90e8\n\u5956\u52b1\u4e3a300G";
			}
			// Reached after every path that does not return early, so the counter always hands
			// input back here.
			mapView.setInputEnabled(true);
		}
	}

	/**
	 * Builds the entry for the given name and appends it to gameState.quests; a name it does not
	 * know adds nothing. Collect quests get itemNames, required and collected arrays of one length
	 * with collected at zero. Progress tasks get target 5 and count 0 and send one party member
	 * away by setting its status to 1.
	 */
	private void addQuest(String name) {
		if (name.equals("\u8d76\u8dd1\u91ce\u517d")) {
			CollectQuest quest = new CollectQuest();
			quest.key = "\u8d76\u8dd1\u91ce\u517d";
			quest.value = 1;
			quest.prefix = "\u68ee\u6797\u91cc\u51fa\u73b0\u4e86\u5927\u91cf\u7684\u91ce\u517d\u9a9a\u6270\u6765\u5f80\u884c\u4eba\uff0c\u9700\u8981\u6709\u4eba\u53bb\u628a\u91ce\u517d\u4eec\u8d76\u8dd1\n\u7a7f\u8fc7\u68ee\u6797\u8fb9\u5883\u5c31\u53ef\u4ee5\u627e\u5230\u5b83\u4eec\n\u5730\u70b9\uff1a\u68ee\u6797\u4e2d\n\u76ee\u6807\uff1a\u91ce\u517d10\u53ea\n\u5956\u52b1\uff1a200G";
			// The three arrays are parallel: index i pairs a target name with its required count
			// and the count collected so far, here one target of 10.
			quest.itemNames = new String[]{"\u91ce\u517d"};
			quest.required = new int[]{10};
			quest.collected = new int[]{0};
			quest.suffix = "";
			gameState.quests.add(quest);
			return;
		}
		if (name.equals("\u9152\u9b3c\u7684\u8981\u6c42")) {
			CollectQuest quest = new CollectQuest();
			quest.key = "\u9152\u9b3c\u7684\u8981\u6c42";
			quest.value = 1;
			quest.prefix = "\u4e00\u4e2a\u9152\u9b3c\u9700\u8981\u5927\u91cf\u7684\u679c\u5b50\u6765\u917f\u9152\uff0c\u53bb\u5e2e\u52a9\u4ed6\u91c7\u6458\u4e00\u4e9b\u7ea2\u679c\u5427\n\u51fa\u4e86\u57ce\uff0c\u7a7f\u8fc7\u68ee\u6797\u8fb9\u5883\u5c31\u53ef\u4ee5\u627e\u5230\u679c\u6811\n\u63d0\u793a\uff1a\u5728\u68ee\u6797\u4e2d\u4e00\u4e9b\u7279\u522b\u6811\u4e0b\u53ef\u4ee5\u627e\u5230\u8fd9\u6837\u7684\u679c\u5b9e\uff0c\u53bb\u57ce\u4e2d\u94c1\u5320\u90a3\u91cc\u627e\u628a\u526a\u5200\u5427\n\u5730\u70b9\uff1a\u68ee\u6797\u4e2d\n\u76ee\u6807\uff1a\u7ea2\u679c10\u4e2a\n\u5956\u52b1\uff1a200G";
			quest.itemNames = new String[]{"\u7ea2\u679c"};
			quest.required = new int[]{10};
			quest.collected = new int[]{0};
			quest.suffix = "";
			gameState.quests.add(quest);
			// This quest shows a 500-duration tip with input disabled while it is up.
			mapView.setInputEnabled(false);
			GameTipPopup.show("\u6b64\u4efb\u52a1\u4f1a\u52a0\u5165\u65b0\u540c\u4f34", 500, mapView.screen);
			mapView.setInputEnabled(true);
			return;
		}
		if (name.equals("\u627e\u56de\u7272\u755c")) {
			ProgressTask quest = new ProgressTask();
			quest.key = "\u627e\u56de\u7272\u755c";
			quest.value = 1;
			quest.prefix = "\u57ce\u91cc\u6700\u8fd1\u4e22\u5931\u4e86\u4e00\u4e9b\u7272\u755c\uff0c\u4f60\u80fd\u5e2e\u5fd9\u6d3e\u4e2a\u4eba\u53bb\u627e\u627e\u770b\u5417\uff1f\n\u76ee\u6807\uff1a5\u573a\u6218\u6597\n\u5956\u52b1\uff1a100G";
			quest.target = 5;
			quest.count = 0;
			quest.suffix = "";
			// Picks the first member whose status is neither 0 nor 1. Statuses {1,0,2,3} give slot
			// 2, and status 1 then keeps it from being picked again by the next dispatch.
			for (int i = 0; i < gameState.partyMembers.length; i++) {
				if (gameState.partyMembers[i].partyStatus != 0 && gameState.partyMembers[i].partyStatus != 1) {
					selectedIndex = i;
					break;
				}
			}
			// rewardId keeps the dispatched slot on the quest itself, separate from selectedIndex,
			// which the next dispatch overwrites.
			quest.rewardId = selectedIndex;
			gameState.partyMembers[selectedIndex].partyStatus = 1;
			gameState.quests.add(quest);
			return;
		}
		// Same dispatch as questNames[2]: first member not at status 0 or 1, recorded in rewardId
		// and set to 1.
		if (name.equals("\u8fd0\u9001\u8d27\u7269")) {
			ProgressTask quest = new ProgressTask();
			quest.key = "\u8fd0\u9001\u8d27\u7269";
			quest.value = 1;
			quest.prefix = "\u8fd9\u91cc\u6709\u4e00\u4e9b\u8d27\u7269\u9700\u8981\u4eba\u5458\u8fd0\u9001\uff0c\u4f60\u80fd\u5e2e\u5fd9\u6d3e\u4e2a\u4eba\u53bb\u5417\uff1f\n\u76ee\u6807\uff1a5\u573a\u6218\u6597\n\u5956\u52b1\uff1a100G";
			quest.target = 5;
			quest.count = 0;
			quest.suffix = "";
			for (int i = 0; i < gameState.partyMembers.length; i++) {
				if (gameState.partyMembers[i].partyStatus != 0 && gameState.partyMembers[i].partyStatus != 1) {
					selectedIndex = i;
					break;
				}
			}
			quest.rewardId = selectedIndex;
			gameState.partyMembers[selectedIndex].partyStatus = 1;
			gameState.quests.add(quest);
			return;
		}
		if (name.equals("\u52a9\u4eba\u4e3a\u4e50")) {
			ProgressTask quest = new ProgressTask();
			quest.key = "\u52a9\u4eba\u4e3a\u4e50";
			quest.value = 1;
			quest.prefix = "\u6709\u4e00\u5bf9\u65b0\u4eba\u8981\u7ed3\u5a5a\u4e86\uff0c\u4f46\u662f\u5c11\u4e00\u4e2a\u4f34\u5a18\uff0c\u4f60\u8fd9\u6709\u5408\u9002\u7684\u4eba\u5417\uff1f\n\u76ee\u6807\uff1a5\u573a\u6218\u6597";
			quest.target = 5;
			quest.count = 0;
			quest.suffix = "";
			// Always dispatches slot 0, which is why faceEachOther checks partyMembers[0] before accepting
			// this quest.
			selectedIndex = 0;
			quest.rewardId = selectedIndex;
			gameState.partyMembers[selectedIndex].partyStatus = 1;
			gameState.quests.add(quest);
			return;
		}
		if (name.equals("\u7f8e\u5473\u8c03\u5473\u54c1")) {
			CollectQuest quest = new CollectQuest();
			quest.key = "\u7f8e\u5473\u8c03\u5473\u54c1";
			quest.value = 1;
			quest.prefix = "\u9152\u5e97\u7684\u8001\u677f\u9700\u8981\u4e00\u4e9b\u7279\u522b\u7684\u8c03\u5473\u54c1\uff0c\u800c\u8fd9\u4e9b\u8c03\u5473\u54c1\u53ea\u6709\u5728\u68ee\u6797\u91cc\u7684\u52a8\u7269\u8eab\u4e0a\u624d\u4f1a\u6709\uff0c\u4f60\u6765\u5e2e\u52a9\u4ed6\u5427\n\u51fa\u57ce\u540e\u7a7f\u8fc7\u68ee\u6797\u8fb9\u5883\u5c31\u53ef\u4ee5\u627e\u5230\u5b83\u4eec\u3002\u63d0\u793a\uff1a\u8fd9\u79cd\u52a8\u7269\u7ecf\u5e38\u51fa\u6ca1\u5728\u68ee\u6797\u91cc\n\u76ee\u6807\uff1a\u9b54\u864e5\u53ea\n\u5956\u52b1\uff1a\u6ce2\u5c14\u915215\u74f6";
			quest.itemNames = new String[]{"\u9b54\u864e"};
			quest.required = new int[]{5};
			quest.collected = new int[]{0};
			quest.suffix = "";
			gameState.quests.add(quest);
			return;
		}
		if (name.equals("\u7f8e\u5473\u8c03\u5473\u54c1_1")) {
			CollectQuest quest = new CollectQuest();
			quest.key = "\u7f8e\u5473\u8c03\u5473\u54c1_1";
			quest.value = 1;
			quest.prefix = "\u9152\u5e97\u7684\u8001\u677f\u9700\u8981\u4e00\u4e9b\u7279\u522b\u7684\u8c03\u5473\u54c1\uff0c\u800c\u8fd9\u4e9b\u8c03\u5473\u54c1\u53ea\u6709\u5728\u68ee\u6797\u91cc\u7684\u52a8\u7269\u8eab\u4e0a\u624d\u4f1a\u6709\uff0c\u4f60\u6765\u5e2e\u52a9\u4ed6\u5427\n\u63d0\u793a\uff1a\u8fd9\u79cd\u52a8\u7269\u7ecf\u5e38\u51fa\u6ca1\u5728\u68ee\u6797\u91cc\n\u51fa\u57ce\u540e\u7a7f\u8fc7\u68ee\u6797\u8fb9\u754c\u5c31\u53ef\u4ee5\u627e\u5230\u5b83\u4eec\uff0c\u53e6\u5916\u6ce2\u5c14\u9152\u4f60\u53ef\u4ee5\u5728\u5546\u5e97\u91cc\u4e70\u5230\u76ee\u6807\uff1a\u6ce2\u5c14\u91525\u74f6\uff0c\u8611\u83c7\u602a5\u53ea\n\u5956\u52b1\uff1a300G";
			// Two targets of 5 each; the counter takes 5 of the second target's item when this
			// quest is turned in.
			quest.itemNames = new String[]{"\u8611\u83c7\u602a", "\u6ce2\u5c14\u9152"};
			quest.required = new int[]{5, 5};
			quest.collected = new int[]{0, 0};
			quest.suffix = "";
			gameState.quests.add(quest);
			return;
		}
		if (name.equals("\u7f8e\u5473\u8c03\u5473\u54c1_2")) {
			CollectQuest quest = new CollectQuest();
			quest.key = "\u7f8e\u5473\u8c03\u5473\u54c1_2";
			quest.value = 1;
			quest.prefix = "\u9152\u5e97\u7684\u8001\u677f\u9700\u8981\u4e00\u4e9b\u7279\u522b\u7684\u8c03\u5473\u54c1\uff0c\u800c\u8fd9\u4e9b\u8c03\u5473\u54c1\u53ea\u6709\u5728\u68ee\u6797\u91cc\u7684\u52a8\u7269\u8eab\u4e0a\u624d\u4f1a\u6709\uff0c\u4f60\u6765\u5e2e\u52a9\u4ed6\u5427\n\u63d0\u793a\uff1a\u8fd9\u79cd\u52a8\u7269\u7ecf\u5e38\u51fa\u6ca1\u5728\u68ee\u6797\u91cc\n\u51fa\u57ce\u540e\u7a7f\u8fc7\u68ee\u6797\u8fb9\u754c\u5c31\u53ef\u4ee5\u627e\u5230\u5b83\u4eec\uff0c\u53e6\u5916\u6ce2\u5c14\u9152\u4f60\u53ef\u4ee5\u5728\u5546\u5e97\u91cc\u4e70\u5230\u76ee\u68071\uff1a\u8611\u83c7\u602a5\u53ea\n\u76ee\u68072\uff1a\u91ce\u72fc5\u53ea\n\u76ee\u68073\uff1a\u6ce2\u5c14\u915210\u74f6\n\u5956\u52b1\uff1a500G";
			// Three targets of 5, 5 and 10; the 10 matches what the counter takes at turn-in.
			quest.itemNames = new String[]{"\u8611\u83c7\u602a", "\u91ce\u72fc", "\u6ce2\u5c14\u9152"};
			quest.required = new int[]{5, 5, 10};
			quest.collected = new int[]{0, 0, 0};
			quest.suffix = "";
			gameState.quests.add(quest);
			return;
		}
		if (name.equals("\u94c1\u5320\u7684\u5e0c\u671b_2")) {
			CollectQuest quest = new CollectQuest();
			quest.key = "\u94c1\u5320\u7684\u5e0c\u671b_2";
			quest.value = 1;
			quest.prefix = "\u94c1\u5320\u9700\u898110\u628a\u9a91\u58eb\u5251\uff0c\u4f60\u80fd\u5e2e\u4ed6\u641e\u4e9b\u6765\u5417\uff1f\n\u63d0\u793a\uff1a\u627e\u94c1\u5320\u4e86\u89e3\u9a91\u58eb\u5251\n\u76ee\u6807\uff1a\u5bfb\u627e10\u628a\u9a91\u58eb\u5251\n\u5956\u52b1\uff1a\u65e0";
			quest.itemNames = new String[]{"\u9a91\u58eb\u5251"};
			quest.required = new int[]{10};
			quest.collected = new int[]{0};
			quest.suffix = "";
			gameState.quests.add(quest);
			return;
		}
		if (name.equals("\u94c1\u5320\u7684\u5e0c\u671b")) {
			CollectQuest quest = new CollectQuest();
			quest.key = "\u94c1\u5320\u7684\u5e0c\u671b";
			quest.value = 1;
			quest.prefix = "\u94c1\u5320\u9700\u8981\u4e00\u4e9b\u88c5\u5907\u6765\u63d0\u9ad8\u81ea\u5df1\u7684\u6280\u80fd\uff0c\u4f60\u80fd\u5e2e\u4ed6\u641e\u4e9b\u6765\u5417\uff1f\n\u63d0\u793a\uff1a\u63d0\u4ea4\u7cbe\u94c1\u5251X1\uff0c\u957f\u6756X1\uff0c\u957f\u5f13X1\uff0c\u7cbe\u94c1\u5315\u9996X1\n\u76ee\u6807\uff1a\u94c1\u5320\u9700\u8981\u4e00\u4e9b\u88c5\u5907\u6765\u63d0\u9ad8\u81ea\u5df1\u7684\u6280\u80fd\n\u5956\u52b1\uff1a\u8d85\u7ea7\u6062\u590d\u5242X2";
			// Four targets of one each; the counter's turn-in takes exactly these four items, one
			// each.
			quest.itemNames = new String[]{"\u7cbe\u94c1\u5251", "\u957f\u6756", "\u957f\u5f13", "\u7cbe\u94c1\u5315\u9996"};
			quest.required = new int[]{1, 1, 1, 1};
			quest.collected = new int[]{0, 0, 0, 0};
			quest.suffix = "";
			gameState.quests.add(quest);
			GameTipPopup.show("\u63d0\u4ea4\u7cbe\u94c1\u5251X1\uff0c\u957f\u6756X1\uff0c\u957f\u5f131X\uff0c\u7cbe\u94c1\u5315\u9996X1",
					500, mapView.screen);
			return;
		}
		if (name.equals("\u94c1\u5320\u7684\u5e0c\u671b_1")) {
			CollectQuest quest = new CollectQuest();
			quest.key = "\u94c1\u5320\u7684\u5e0c\u671b_1";
			quest.value = 1;
			quest.prefix = "\u94c1\u5320\u8fd8\u9700\u8981\u4e00\u4e9b\u6750\u6599\u6765\u6253\u9020\u65b0\u7684\u6b66\u5668\u88c5\u5907\uff0c\u9700\u8981\u4e00\u4e9b\u7279\u522b\u7684\u6750\u6599\u548c\u7cbe\u81f4\u7684\u77ff\u5de5\u9504\uff0c\u4f60\u80fd\u5e2e\u4ed6\u641e\u4e9b\u6765\u5417\uff1f\n\u63d0\u793a\uff1a\u63d0\u4ea4\u94a2\u76d4X2\uff0c\u6cd5\u51a0X2\uff0c\u7fbd\u9970\u5e3dX2\n\u76ee\u6807\uff1a\u94c1\u5320\u8fd8\u9700\u8981\u4e00\u4e9b\u6750\u6599\u6765\u6253\u9020\u65b0\u7684\u6b66\u5668\u88c5\u5907\uff0c\u9700\u8981\u4e00\u4e9b\u7279\u522b\u7684\u6750\u6599\u548c\u7cbe\u81f4\u7684\u77ff\u5de5\u9504\n\u5956\u52b1\uff1a\u8d85\u7ea7\u6062\u590d\u5242X4";
			// Three targets of two each, again matching the items taken at turn-in.
			quest.itemNames = new String[]{"\u94a2\u76d4", "\u6cd5\u51a0", "\u7fbd\u9970\u5e3d"};
			quest.required = new int[]{2, 2, 2};
			quest.collected = new int[]{0, 0, 0};
			quest.suffix = "";
			gameState.quests.add(quest);
			GameTipPopup.show("\u63d0\u4ea4\u94a2\u76d4X2\uff0c\u6cd5\u51a0X2\uff0c\u7fbd\u9970\u5e3dX2", 500, mapView.screen);
			return;
		}
		if (name.equals("\u72e9\u730e")) {
			CollectQuest quest = new CollectQuest();
			quest.key = "\u72e9\u730e";
			quest.value = 1;
			quest.prefix = "\u4efb\u52a1\u8bf4\u660e\uff1a\u6700\u8fd1\u6d41\u884c\u8d77\u4e86\u4ee5\u91ce\u517d\u4e3a\u5ba0\u7269\u7684\u6f6e\u6d41\uff0c\u4f46\u662f\u53ea\u6709\u6700\u597d\u7684\u730e\u4eba\u624d\u80fd\u5b8c\u6210\u8fd9\u9879\u5de5\u4f5c\uff0c\u4f60\u662f\u6700\u597d\u7684\u730e\u4eba\u5417\uff1f\u56e0\u4e3a\u662f\u8981\u6d3b\u7684\uff0c\u6240\u4ee5\u4f60\u6700\u597d\u628a\u5b83\u4eec\u90fd\u6293\u6765\n\u63d0\u793a\uff1a\u91ce\u517d\u53ef\u80fd\u51fa\u73b0\u5728\u68ee\u6797\u7684\u5404\u4e2a\u5730\u65b9\n\u5730\u70b9\uff1a\u68ee\u6797\u5404\u4e2a\u5730\u65b9\n\u76ee\u68071\uff1a\u8611\u83c7\u602a15\u53ea\n\u76ee\u68072\uff1a\u91ce\u72fc15\u53ea\n\u5956\u52b1\uff1a\u6280\u80fd\u77f32\u5757\n\u91d1\u5e01\uff1a200G";
			quest.itemNames = new String[]{"\u8611\u83c7\u602a", "\u91ce\u72fc"};
			quest.required = new int[]{15, 15};
			quest.collected = new int[]{0, 0};
			quest.suffix = "";
			gameState.quests.add(quest);
			return;
		}
		// questNames[9] starts at value 2, not 1, which is the value the counter answers with its
		// innkeeper reminder; its single required count is 0.
		if (name.equals("\u5e97\u5bb6\u7684\u8bf7\u6c42")) {
			CollectQuest quest = new CollectQuest();
			quest.key = "\u5e97\u5bb6\u7684\u8bf7\u6c42";
			quest.value = 2;
			quest.prefix = "\u5728\u65c5\u5e97\u8001\u677f\u90a3\u6709\u4e00\u573a\u9ebb\u70e6\u9700\u8981\u6709\u4eba\u53bb\u5e2e\u4ed6\u5904\u7406\u4e00\u4e0b\u3002";
			quest.suffix = "";
			quest.itemNames = new String[]{"\u8981\u6c42"};
			quest.collected = new int[]{0};
			quest.required = new int[]{0};
			gameState.quests.add(quest);
		}
	}

	// Builds the ';'-separated list of two quests the receptionist offers
	private static String offeredQuests() {
		// Reads the static questNames and questClosed arrays and gameState, and returns the names
		// each followed by ";".
		String s = "";
		Vector<String> vector = new Vector<>();
		// Counts the slots not yet closed; exactly 3 takes the rank-based branch, any other count
		// the random draw below.
		int openCount = 0;
		for (int i = 0; i < questNames.length; i++) {
			if (!questClosed[i]) {
				openCount++;
			}
		}
		// Exactly three open quests: pick two different ranks among the open slots and map each
		// rank to the slot at that position. For example, with only slots 2, 4 and 7 open, rank 1
		// maps to slot 4. This branch does not skip quests the party already holds; the check at
		// alreadyTaken in faceEachOther rejects those.
		if (openCount == 3) {
			System.out.println("\u8fdb\u5165if");
			// first is one rank among the open slots; the loop walks the open slots in array order
			// until it reaches that rank.
			int first = RandomUtil.randomInRange(0, openCount);
			int seen = 0;
			for (int i = 0; i < questNames.length; i++) {
				if (!questClosed[i]) {
					if (seen == first) {
						vector.addElement(questNames[i]);
						break;
					}
					seen++;
				}
			}
			int seenSecond = 0;
			int second;
			// The second rank is drawn again until it differs from the first, so the two names
			// differ.
			while ((second = RandomUtil.randomInRange(0, openCount)) == first) {}
			for (int i = 0; i < questNames.length; i++) {
				if (!questClosed[i]) {
					if (seenSecond == second) {
						vector.addElement(questNames[i]);
						break;
					}
					seenSecond++;
				}
			}
		} else {
			System.out.println("\u8fdb\u5165else");
			// Draws random slots until two names are kept. A slot is skipped if already picked,
			// closed, held by the party, or if it is questNames[8] while slot 1 is still open.
			while (vector.size() != 2) {
				int pick = RandomUtil.randomInRange(0, questNames.length);
				if (!vector.contains(questNames[pick]) && !questClosed[pick]
						&& (!questNames[pick].equals("\u94c1\u5320\u7684\u5e0c\u671b") || questClosed[1])) {
					boolean taken = false;
					// The held check starts at 1, skipping the stage quest in slot 0 as the
					// counter's loops do.
					for (int i = 1; i < gameState.quests.size(); i++) {
						if (gameState.quests.getQuest(i).key.equals(questNames[pick])) {
							taken = true;
						}
					}
					if (!taken) {
						vector.addElement(questNames[pick]);
					}
				}
			}
		}
		// Each kept name gets a trailing ";", so two names give "A;B;" and the caller appends the
		// cancel label straight after.
		for (int i = 0; i < vector.size(); i++) {
			s = new StringBuffer().append(s).append(vector.elementAt(i)).append(";").toString();
		}
		return s;
	}

	/**
	 * Loads the map and the four fixed NPCs on every load. Story actors are created only at the
	 * stages whose cutscenes in enterScene() use them: the girl at 20 and 23, the mercenaries at 20,
	 * the merchant at 25. The thief, whom the board's mercenary fight needs, on every load.
	 */
	public final void run() {
		mapView.loadMap("/map", "bounty.map");
		mapView.title = "\u5de5\u4f1a";
		// enemyNames is emptied on each load; this scene adds none back.
		enemyNames.removeAllElements();
		// The clerk and both guests are built from the receptionist's walker, then each gets its
		// own facing and position.
		receptionist = new Walker(ResourceLoader.loadSprite("/npc", "npcall.sprite", "npcpic.png"));
		clerk = new Walker(receptionist);
		guestLeft = new Walker(receptionist);
		guestRight = new Walker(receptionist);
		receptionist.setDirection(3);
		clerk.setDirection(1);
		guestLeft.setDirection(5);
		guestRight.setDirection(5);
		receptionist.setPosition(40, 61);
		clerk.setPosition(90, 60);
		guestLeft.setPosition(65, 104);
		// Both guests sit on layer 2, as the stage-25 merchant does.
		guestLeft.layer = 2;
		guestRight.layer = 2;
		guestRight.setPosition(112, 104);
		mapView.sprites.addElement(receptionist);
		mapView.sprites.addElement(clerk);
		mapView.sprites.addElement(guestLeft);
		mapView.sprites.addElement(guestRight);
		thief = new Walker(ResourceLoader.loadSprite("/npc", "cunmin1.sprite", "cunmin1.png"));
		// Stage 20 needs the girl and both mercenaries; the second mercenary is built from the
		// first one's walker.
		if (gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5") != null && gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value == 20) {
			girl = new Walker(ResourceLoader.loadSprite("/npc", "xiaohaimove.sprite", "xiaohaimove.png"));
			mercenaryLeader = new Walker(ResourceLoader.loadSprite("/npc", "cunmin1.sprite", "cunmin1.png"));
			mercenary = new Walker(mercenaryLeader);
		}
		if (gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5") != null && gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value == 23) {
			girl = new Walker(ResourceLoader.loadSprite("/npc", "xiaohaimove.sprite", "xiaohaimove.png"));
		}
		// Only the merchant is added to the sprite list here; the girl and mercenaries are placed
		// and added by their cutscenes.
		if (gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5") != null && gameState.quests.find("\u4e3b\u7ebf\u5267\u60c5").value == 25) {
			merchant = new Walker(ResourceLoader.loadSprite("/npc", "shangrenmove.sprite", "shangrenmove.png"));
			merchant.layer = 2;
			merchant.setPosition(113, 62);
			merchant.setDirection(2);
			mapView.sprites.addElement(merchant);
		}
		storyPanel.enabled = true;
	}

	/**
	 * Hands the quest's items over to the counter: takes count of them out of the inventory.
	 */
	private static void giveItem(String name, int count) {
		gameState.inventory.removeItems(name, count);
	}
}
