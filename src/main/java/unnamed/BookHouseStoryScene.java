package unnamed;

import java.util.Vector;

import Easygame.yl2.main.GameEngine;

/**
 * Study room ("书房") of the count's mansion.
 *
 * <p>While the main story ({@code "主线剧情"}) is at step 46, entering the room plays the
 * talk between the count and 双蝎, Xiulante's interruption and the boss battle against 双蝎.
 * Winning moves the story to step 48 and leads to the princess's room.
 */
public final class BookHouseStoryScene extends MapScene implements Runnable {

    /** The count's walker, loaded only for the story step. */
    private Walker countSprite;

    /** 双蝎's walker, loaded only for the story step. */
    private Walker twinsSprite;

    /**
     * @param sceneHost owning engine
     */
    public BookHouseStoryScene(GameEngine sceneHost) {
        // The walkers of the count and 双蝎 are not created here; run creates them when the
        // story is at step 46.
        super();
        this.sceneHost = sceneHost;
    }

    /**
     * Plays the cutscene and boss battle when the main story is at step 46.
     */
    @Override
    public void enterScene() {
        super.enterScene();
        // Input stays on unless the story branch below runs. That branch turns it off for the
        // cutscene and on again at the end.
        mapView.setInputEnabled(true);

        // This repeats the step-46 test from run. The two must agree, because the walkers used
        // below exist only when run saw step 46.
        QuestEntry q = gameState.quests.find("主线剧情");
        if (q != null && q.value == 46) {
            mapView.setInputEnabled(false);

            // Xiulante stays off the map until he interrupts
            mapView.sprites.removeElement(playerSprite);

            // --- Count / 双蝎 conversation ---
            countSprite.setPosition(90, 84);
            // Both walkers are placed and posed before they are added to the map, so they never
            // appear at a default spot.
            countSprite.setDirection(1);
            twinsSprite.setPosition(58, 95);
            twinsSprite.setDirection(3);
            mapView.sprites.addElement(countSprite);
            mapView.sprites.addElement(twinsSprite);
            mapView.screen.add(narration);

            narration.open("伯爵", "双蝎，上面的人已经很不满意你的能力，你说我应该怎么处置你呢？", countSprite, 1);
            narration.open("双蝎", "请大人饶命啊。小的有一个计划，一定可以帮到大人。", twinsSprite, 1);
            narration.open("伯爵", "哦，说来听听。", countSprite, 1);
            narration.open("双蝎", "大人，听说皇帝最喜爱的三公主现在就在大人府里？", twinsSprite, 1);
            narration.open("伯爵", "嗯。你有什么打算？", countSprite, 1);
            narration.open("双蝎", "是这样的，大人……。", twinsSprite, 1);
            narration.open("伯爵", "嗯，不错，是个好计划。这是你最后的一个机会，你要好好的把握住了。", countSprite, 1);
            narration.open("双蝎", "请大人放心，小的我一定会做好的。", twinsSprite, 1);

            // 双蝎's pose changes at each beat: 1 after the talk, 2 when Xiulante walks in, 3 while
            // he answers.
            twinsSprite.setDirection(1);
            // The queued conversation is handed to the object manager before Xiulante is shown, so
            // his entrance follows the dialogue.
            mapView.screen.remove(SpeakDialog.DIALOG_ID);

            // --- Xiulante ---
            mapView.sprites.addElement(playerSprite);
            playerSprite.setPosition(64, 172);
            playerSprite.setDirection(0);

            // The sequence id is the hash of this string, and remove below looks it up with
            // the same hash. The two strings must match.
            ActionSequence entranceSequence = new ActionSequence("xuiLanTe".hashCode());
            entranceSequence.setBlocking(true);
            playerSprite.resetPath();
            // Each step starts from the walker's current x and y. The path must be built after
            // setPosition.
            playerSprite.getPath().add(new MoveStep(playerSprite.x, playerSprite.y, 2, 2, 0, 10));
            playerSprite.getPath().add(new MoveStep(playerSprite.x, 103, 2, 2, 2, 5));
            playerSprite.getPath().add(new MoveStep(36, 95, 2, 2, 3, 5));
            entranceSequence.add(playerSprite);
            mapView.screen.add(entranceSequence);
            entranceSequence.start();
            mapView.screen.remove("xuiLanTe".hashCode());

            twinsSprite.setDirection(2);

            // --- Confrontation ---
            mapView.screen.add(narration);
            narration.open("修兰特", "你们的计划是不会成功的。", playerSprite, 1);
            narration.open("双蝎", "又是你小子！", twinsSprite, 1);
            twinsSprite.setDirection(3);
            narration.open("双蝎", "大人快走，这里有我。", twinsSprite, 1);
            mapView.screen.remove(SpeakDialog.DIALOG_ID);

            // --- The count leaves ---
            ActionSequence exitSequence = new ActionSequence("bo".hashCode());
            // Frames for the count's exit walk are set before his path is built.
            countSprite.setFrame((byte) 1, 1);
            countSprite.setFrame((byte) 2, 2);
            exitSequence.setBlocking(true);
            countSprite.resetPath();
            countSprite.getPath().add(new MoveStep(countSprite.x, countSprite.y, 2, 2, 1, 0));
            countSprite.getPath().add(new MoveStep(countSprite.x, 101, 2, 2, 2, 0));
            countSprite.getPath().add(new MoveStep(63, 102, 2, 2, 1, 0));
            countSprite.getPath().add(new MoveStep(63, 173, 2, 2, 1, 0));
            exitSequence.add(countSprite);
            mapView.screen.add(exitSequence);
            exitSequence.start();
            mapView.screen.remove("bo".hashCode());

            // The count leaves the map after his exit walk, so he is not on the map during the
            // battle.
            mapView.sprites.removeElement(countSprite);
            // Step 47 and chapter 2 are set before the battle, so they stay in place even if the
            // battle is lost.
            gameState.quests.find("主线剧情").value = 47;
            Character.chapter = 2;

            // --- Boss battle: 双蝎 ---
            EnemyUnit twins = new EnemyUnit(64, "双蝎", gameState);
            // Boss stats for the only foe. mp and maxMp are 0, and evasion is 0 while turnSpeed is
            // 159.
            twins.attack = 294; twins.defense = 191; twins.magic = 186; twins.agility = 286;
            twins.luck = 30; twins.evasion = 0; twins.hp = 36414; twins.maxHp = 36414; twins.mp = 0; twins.maxMp = 0;
            twins.turnSpeed = 159; twins.attackRange = 1; twins.moveRange = 1;
            Vector<EnemyUnit> foes = new Vector<EnemyUnit>();
            foes.addElement(twins);
            String battleResult = runBattle(foes);

            // On a win the story moves to step 48. The result text is shown as a tip that lasts
            // 200 frames.
            if (battleResult != "") {
                gameState.quests.find("主线剧情").value = 48;
                gameState.quests.find("主线剧情").prefix = "\n小提示：找到公主的房间救出公主";
                GameTipPopup tip = new GameTipPopup();
                tip.duration = 200;
                mapView.screen.add(tip);
                tip.setText(battleResult);
                mapView.screen.remove(GameTipPopup.tipId);

                // Xiulante was left off the map during the battle. He is placed and added back
                // before his closing line.
                playerSprite.setPosition(65, 110);
                playerSprite.setDirection(1);
                mapView.sprites.addElement(playerSprite);
                showNarration("修兰特", "哼！让你看看我的厉害。。。公主现在有危险，先去救公主吧！", playerSprite, 1);

                // The entry index is reset to 0 before the switch to "公主房", which happens right
                // after his line.
                selectedSlot = 0;
                sceneHost.changeScene("公主房", mapView.screen);
            } else {
                handleDefeat();
            }

            mapView.setInputEnabled(true);
        }
    }

    /** Loads the study map and, at story step 46, the walkers of the count and 双蝎. */
    @Override
    public void run() {
        mapView.loadMap("/map", "bookhouse.map");
        mapView.title = "书房";
        enemyNames.removeAllElements();

        QuestEntry q = gameState.quests.find("主线剧情");
        if (q != null && q.value == 46) {
            // The walkers are loaded only at step 46, to match the check in enterScene.
            countSprite = new Walker(ResourceLoader.loadSprite("/npc", "shangrenmove.sprite", "shangrenmove.png"));
            twinsSprite = new Walker(ResourceLoader.loadSprite("/npc", "cunmin1.sprite", "cunmin1.png"));
        }
        storyPanel.enabled = true;
    }

    /**
     * Handles exits: code {@code 0} leads to "伯爵府五", any other code moves the player.
     *
     * @param code exit code
     */
    @Override
    public void onDialogClosed(int code) {
        if (code == 0) {
            // The entry index is reset to 0 before leaving for "伯爵府五".
            selectedSlot = 0;
            sceneHost.changeScene("伯爵府五", mapView.screen);
        } else {
            movePlayer(code);
        }
        // super runs after the exit code is handled, including after the map switch.
        super.onDialogClosed(code);
    }
}
