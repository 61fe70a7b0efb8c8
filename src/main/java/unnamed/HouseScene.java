/*
 * Plays this house map's main-story cutscenes. run loads the map and, for quest progress 303, 305,
 * 2 or 7, builds the walkers and effect frames that enterScene then moves, talks through and
 * animates. The two methods share these fields, so run must have prepared the same progress value
 * before enterScene reads them. enterScene tests 303, 305, 2 and 7 in that order, and each block
 * writes a value no later block tests (304, 3, 3, 8), so one call plays at most one scene. The
 * first three blocks end by changing to the village scene; the 7 block grants rewards and returns
 * control, and onDialogClosed then holds the exit at progress 8.
 */
package unnamed;

import Easygame.yl2.main.DialogUtil;
import Easygame.yl2.main.GameEngine;

/**
 * 民居场景：按主线剧情进度（2、7、8、303、305）播放对应剧情
 */
public final class HouseScene extends MapScene implements Runnable {

    // --- 角色对象 ---
    private Walker tomNpc;            // 修兰
    private Walker nanaNpc;           // 娜娜
    private Walker judgeNpc;          // 审判长
    private Walker guardNpc;         // 侍卫
    /**
     * Built in run as a Walker made from guardNpc, not from a sprite load of its own.
     */
    private Walker secondGuardNpc;     // 侍卫
    private Walker blackKnightNpc;    // 黑骑士

    // --- 特效 ---
    private SpriteManager effectPlayer;
    /**
     * Null until run loads the light frames for progress 303, 305 or 2; the 2 block later
     * swaps in other frames.
     */
    private Sprite effectFrames = null;
    /**
     * Rebuilt from effectFrames for each effect; each use adds it to the map sprites only while
     * its manager plays, then removes it.
     */
    private Sprite effectSprite;

    /**
     * Walkers and effect frames are created in run, not here.
     */
    public HouseScene(GameEngine engine) { this.sceneHost = engine; }

    /** 进入场景：检查主线任务进度并触发对应剧情对话 */
    public final void enterScene() {
        // The base-class entry runs first; the progress checks below follow in a fixed order.
        super.enterScene();

        // ===== 进度 303：修兰与娜娜在家中对话 =====
        if (gameState.quests.find("主线剧情") != null
                && gameState.quests.find("主线剧情").value == 303) {
            // Input is never turned back on in this block, because the block ends by changing
            // scene.
            mapView.setInputEnabled(false);
            // The player sprite leaves the map sprite list, so only the walkers added in run are
            // drawn.
            mapView.sprites.removeElement(playerSprite);

            ActionSequence tomMovement;
            (tomMovement = new ActionSequence("m1".hashCode())).setBlocking(true);
            // Uses the walkers that run created for the same progress value. For any other
            // value on a new instance, these fields are still null.
            tomNpc.resetPath();
            // Indexes 0 to 3 are each set to the frame of the same number before the path is
            // built; every walker that moves in this class gets this same setup.
            tomNpc.setFrame((byte) 0, 0);
            tomNpc.setFrame((byte) 1, 1);
            tomNpc.setFrame((byte) 2, 2);
            tomNpc.setFrame((byte) 3, 3);
            // From run's start spot the first step holds (64,155); Tom then walks straight up the
            // x = 64 column to y 93, then on to (88,75).
            tomNpc.getPath().add(new MoveStep(tomNpc.x, tomNpc.y, 1, 1, 0, 10));
            tomNpc.getPath().add(new MoveStep(tomNpc.x, 93, 1, 1, 0, 10));
            tomNpc.getPath().add(new MoveStep(88, 75, 1, 1, 2, 50));
            tomMovement.add(tomNpc);
            // The sequence is added, started, and removed by the id it was built with, the hash of
            // "m1"; the 2 block builds its own sequence with the same id.
            mapView.screen.add(tomMovement);
            tomMovement.start();
            mapView.screen.remove(tomMovement.id);

            // Nana turns to direction 3 for the talk; run left her at 1.
            nanaNpc.setDirection(3);
            // The narration is added once; each open call below passes the walker who speaks.
            mapView.screen.add(narration);
            narration.open("娜娜", "你回来了啊，打了那么多的猎物啊！", nanaNpc, 1);
            narration.open("修兰", "是啊！", tomNpc, 1);
            narration.open("娜娜", "今天帝国的二王子来过，想请你回去担任帝国元帅。", nanaNpc, 1);
            narration.open("修兰", "哦，我是不会去的。", tomNpc, 1);
            narration.open("娜娜", "你不考虑一下了？", nanaNpc, 1);
            narration.open("修兰", "娜娜，我真的很厌倦那种生活！", tomNpc, 1);
            // The dialog box and the map tag come off the screen before the host tick and the
            // closing text screens.
            mapView.screen.remove(SpeakDialog.DIALOG_ID);
            mapView.screen.remove(MapView.mapTag);
            sceneHostRef.tick();

            DialogUtil.show(mapView.screen, 1, false);
            ScrollTextScreen.show(mapView.screen,
                    "（嘭嘭嘭……一阵急骤的敲门声打破了这平静的气氛）");

            // No block in this class tests 304, so the checks for 305, 2 and 7 fail on this same
            // call.
            gameState.quests.find("主线剧情").value = 304;
            // selectedSlot is 0 here and -1 in the 305 block before the same village change.
            selectedSlot = 0;
            sceneHost.changeScene("村庄", mapView.screen);
        }

        // ===== 进度 305：黑骑士现身 =====
        if (gameState.quests.find("主线剧情") != null
                && gameState.quests.find("主线剧情").value == 305) {
            mapView.setInputEnabled(false);
            mapView.sprites.removeElement(playerSprite);
            // The letterbox goes on before the talk and is removed by its hashKey after the
            // knight's last line.
            LetterboxScreen cinematic = new LetterboxScreen();
            mapView.screen.add(cinematic);
            mapView.screen.add(narration);

            narration.open("黑骑士", "放下这孩子。", blackKnightNpc, 0);
            // Between its two lines the knight moves from run's (40,90) to (60,120).
            blackKnightNpc.setPosition(60, 120);
            narration.open("黑骑士", "把孩子交给我。", blackKnightNpc, 0);

            // 审判长处的特效
            effectSprite = new Sprite(effectFrames);
            // Frames come from run's progress-305 load. The effect is drawn 15 above the
            // judge.
            effectSprite.setPosition(judgeNpc.x, judgeNpc.y - 15);
            // effectFrames still holds the light frames that run loaded for 305; with run's judge
            // at (60,140) the effect sits at (60,125).
            mapView.sprites.addElement(effectSprite);
            // Only this block stores its manager in the effectPlayer field; the 2 block keeps its
            // managers in locals.
            effectPlayer = new SpriteManager();
            effectPlayer.addChild(effectSprite);
            mapView.screen.add(effectPlayer);
            effectPlayer.start();
            // After playing, the manager is removed by its static managerId and the effect sprite
            // leaves the map.
            mapView.screen.remove(SpriteManager.managerId);
            mapView.sprites.removeElement(effectSprite);

            // Both guards leave the map right after the effect has played.
            mapView.sprites.removeElement(guardNpc);
            mapView.sprites.removeElement(secondGuardNpc);

            narration.open("娜娜", "你，你是谁？", nanaNpc, 1);
            narration.open("黑骑士", "怎么，难道你连自己孩子的样子都认不出来？我的母亲大人。",
                    blackKnightNpc, 0);
            narration.open("审判长", "不，不可能，难道你是……。", judgeNpc, 0);
            narration.open("黑骑士", "你猜的没有错，我的祖父，今天我只是来带走这个时代的我而已，再见！",
                    blackKnightNpc, 1);
            mapView.screen.remove(SpeakDialog.DIALOG_ID);
            mapView.screen.remove(LetterboxScreen.hashKey);
            mapView.screen.remove(MapView.mapTag);
            // The dialog, the letterbox and the map tag are all off the screen before this tick.
            sceneHostRef.tick();

            // 黑骑士退场
            mapView.sprites.removeElement(blackKnightNpc);

            ScrollTextScreen.show(mapView.screen,
                    "黑骑士为什么可以穿越时空？他到底是谁？他要做什么……？");
            // 305 becomes 3, which no later block tests.
            gameState.quests.find("主线剧情").value = 3;
            // -1 here, where the 303 block sets 0 before the same scene change.
            selectedSlot = -1;
            sceneHost.changeScene("村庄", mapView.screen);
        }

        // ===== 进度 2：审判长逼迫修兰接受元帅之位 =====
        if (gameState.quests.find("主线剧情") != null
                && gameState.quests.find("主线剧情").value == 2) {
            mapView.setInputEnabled(false);
            mapView.sprites.removeElement(playerSprite);

            // 布置NPC位置
            nanaNpc.setPosition(62, 77);
            // For progress 2, run does not place Nana and Tom, so it is done here using the
            // same spots as the 303 setup.
            nanaNpc.setDirection(1);
            // Tom and Nana use the same spots as run's 303 setup, Tom below at (64,155) and Nana
            // at (62,77).
            tomNpc.setPosition(64, 155);
            tomNpc.setDirection(0);
            mapView.sprites.addElement(nanaNpc);
            mapView.sprites.addElement(tomNpc);

            // 修兰移动
            ActionSequence tomSeq;
            (tomSeq = new ActionSequence("m1".hashCode())).setBlocking(true);
            // The same frame setup and path as in the 303 block; this sequence, unlike that one,
            // is not removed after start and is reused when Tom moves again.
            tomNpc.resetPath();
            tomNpc.setFrame((byte) 0, 0);
            tomNpc.setFrame((byte) 1, 1);
            tomNpc.setFrame((byte) 2, 2);
            tomNpc.setFrame((byte) 3, 3);
            tomNpc.getPath().add(new MoveStep(tomNpc.x, tomNpc.y, 1, 1, 0, 10));
            tomNpc.getPath().add(new MoveStep(tomNpc.x, 93, 1, 1, 0, 10));
            tomNpc.getPath().add(new MoveStep(88, 75, 1, 1, 2, 50));
            tomSeq.add(tomNpc);
            mapView.screen.add(tomSeq);
            tomSeq.start();

            nanaNpc.setDirection(3);
            mapView.screen.add(narration);
            // Nana calls the post 护国骑士 here, where the 303 block says 帝国元帅.
            narration.open("娜娜", "今天帝国的二王子来过，想请你回去担任护国骑士。", nanaNpc, 1);
            narration.open("修兰", "我是不会去的。", tomNpc, 1);
            narration.open("审判长", "是吗？", judgeNpc, 0);

            // 布置审判长一行
            judgeNpc.setDirection(0);
            // The judge's party is placed only after Tom's walk and the first lines: the judge at
            // (64,125), the guards side by side at x 54 and 73 on row 150.
            judgeNpc.setPosition(64, 125);
            guardNpc.setPosition(54, 150);
            guardNpc.setDirection(0);
            secondGuardNpc.setPosition(73, 150);
            secondGuardNpc.setDirection(0);
            mapView.sprites.addElement(judgeNpc);
            mapView.sprites.addElement(guardNpc);
            mapView.sprites.addElement(secondGuardNpc);

            // Nana and Tom both turn to direction 1 once the party is on the map.
            nanaNpc.setDirection(1);
            tomNpc.setDirection(1);

            // 审判长逼迫修兰
            narration.open("修兰", "神殿的人，这里不欢迎你们！", tomNpc, 1);
            // After the last line the dialog box is removed before the guards' walk.
            narration.open("审判长", "修兰大人，我们今天是替二皇子殿下请您去帝国担任帝国元帅一职。", judgeNpc, 0);
            narration.open("修兰", "哼，做梦。", tomNpc, 1);
            narration.open("审判长", "那我们就不客气了。", judgeNpc, 0);
            mapView.screen.remove(SpeakDialog.DIALOG_ID);

            // 侍卫上前
            ActionSequence guardSeq;
            (guardSeq = new ActionSequence("move".hashCode())).setBlocking(true);
            // One sequence with the "move" id carries both guards, so they walk in the same run;
            // the block restarts it later for their second walk.
            guardNpc.resetPath();
            guardNpc.setFrame((byte) 0, 0);
            guardNpc.setFrame((byte) 1, 1);
            guardNpc.setFrame((byte) 2, 2);
            guardNpc.setFrame((byte) 3, 3);
            // Guard one holds (54,150), goes straight up to (54,93), then right to (78,93); guard
            // two does the same from x 73 and ends at (94,93), so they stop 16 apart on row 93.
            guardNpc.getPath().add(new MoveStep(guardNpc.x, guardNpc.y, 2, 2, 0, 0));
            guardNpc.getPath().add(new MoveStep(guardNpc.x, 93, 2, 2, 0, 0));
            guardNpc.getPath().add(new MoveStep(78, 93, 2, 2, 0, 50));

            secondGuardNpc.resetPath();
            secondGuardNpc.setFrame((byte) 0, 0);
            secondGuardNpc.setFrame((byte) 1, 1);
            secondGuardNpc.setFrame((byte) 2, 2);
            secondGuardNpc.setFrame((byte) 3, 3);
            secondGuardNpc.getPath().add(new MoveStep(secondGuardNpc.x, secondGuardNpc.y, 2, 2, 0, 0));
            secondGuardNpc.getPath().add(new MoveStep(secondGuardNpc.x, 93, 2, 2, 0, 0));
            secondGuardNpc.getPath().add(new MoveStep(94, 93, 2, 2, 0, 50));

            guardSeq.add(guardNpc);
            guardSeq.add(secondGuardNpc);
            mapView.screen.add(guardSeq);
            guardSeq.start();

            // 与皇家侍卫战斗
            mapView.sprites.removeAllElements();
            // The map sprites were all cleared just above, so the battle runs without the house
            // cast; the three are re-added afterwards. This is a separate level-30 修兰 with
            // five skill stones in its own inventory, so the player's inventory is untouched. Both
            // enemies are built from it as well.
            SaveGame tomForBattle;
            (tomForBattle = new SaveGame(1, "修兰")).levelUp(30);
            // Built fresh for the fight, so its level and its five stones do not come from
            // gameState.
            ShopItem skillStones;
            (skillStones = (ShopItem) new ShopItem().copyByName("技能石")).count = 5;
            // The stones go into the battle 修兰's inventory, not into gameState's.
            tomForBattle.inventory.addItem(skillStones);

            // Scene id 10 is the id removed from the screen after each fight.
            BattleScene battle;
            (battle = new BattleScene(10, tomForBattle)).enemyUnits[0]
                    .setFighter(new EnemyUnit(64, "皇家侍卫", tomForBattle));
            battle.enemyUnits[1]
                    .setFighter(new EnemyUnit(64, "皇家侍卫", tomForBattle));
            // Player slot 1 holds the same SaveGame that both enemies were built from.
            battle.playerUnits[1].setFighter(tomForBattle);
            mapView.screen.add(battle);
            // canEscape is static, so the false value also stays set for every later BattleScene.
            BattleScene.canEscape = false;
            // Added to the screen first, then run; the steps below follow its return.
            battle.runBattle();

            // 战斗结束，恢复三人
            mapView.screen.remove(10);
            mapView.sprites.addElement(tomNpc);
            mapView.sprites.addElement(nanaNpc);
            mapView.sprites.addElement(judgeNpc);
            sceneHostRef.tick();
            mapView.screen.add(narration);
            narration.open("修兰", "早知道你们没安好心！", tomNpc, 1);
            mapView.sprites.addElement(guardNpc);
            mapView.sprites.addElement(secondGuardNpc);

            showNarration("修兰", "你，你们……？？！！", tomNpc, 1);
            // The map is cleared again for the second fight.
            mapView.sprites.removeAllElements();

            // 二次战斗
            BattleScene battleAgain = new BattleScene(10, tomForBattle);
            // Set before the scene is added here, where the first fight set it after adding.
            BattleScene.canEscape = false;
            battleAgain.enemyUnits[0]
                    .setFighter(new EnemyUnit(64, "皇家侍卫", tomForBattle));
            battleAgain.enemyUnits[1]
                    .setFighter(new EnemyUnit(64, "皇家侍卫", tomForBattle));
            battleAgain.playerUnits[1].setFighter(tomForBattle);
            mapView.screen.add(battleAgain);
            battleAgain.runBattle();

            mapView.screen.remove(10);
            mapView.sprites.addElement(tomNpc);
            mapView.sprites.addElement(nanaNpc);
            mapView.sprites.addElement(judgeNpc);
            mapView.screen.add(narration);
            narration.open("审判长", "哈哈哈，果然是拥有六系魔力的人魔之子修兰大人，果然不错。", judgeNpc, 0);
            mapView.screen.remove(SpeakDialog.DIALOG_ID);

            // 布置侍卫
            guardNpc.setPosition(54, 150);
            guardNpc.setDirection(0);
            secondGuardNpc.setPosition(73, 150);
            secondGuardNpc.setDirection(0);
            mapView.sprites.addElement(guardNpc);
            mapView.sprites.addElement(secondGuardNpc);

            // 修兰再次移动
            tomSeq.setBlocking(true);
            // tomSeq still holds Tom from its first run, so only his path is rebuilt: a hold at
            // his current spot, then a walk to (75,99).
            tomNpc.clearPath();
            tomNpc.resetPath();
            tomNpc.getPath().add(new MoveStep(tomNpc.x, tomNpc.y, 1, 1, 1, 10));
            tomNpc.getPath().add(new MoveStep(75, 99, 1, 1, 1, 10));
            tomNpc.getPath().start();
            tomSeq.start();
            // This block's only removal of the "m1" sequence.
            mapView.screen.remove("m1".hashCode());

            mapView.screen.add(narration);
            narration.open("修兰", "哼，就你们几个还不够资格。", tomNpc, 1);
            mapView.screen.remove(SpeakDialog.DIALOG_ID);

            // 娜娜走向修兰
            ActionSequence nanaSeq;
            (nanaSeq = new ActionSequence("nana".hashCode())).setBlocking(true);
            // Nana's own sequence uses the "nana" id and is reused twice more in this block.
            nanaNpc.resetPath();
            nanaNpc.setFrame((byte) 0, 0);
            nanaNpc.setFrame((byte) 1, 1);
            nanaNpc.setFrame((byte) 2, 2);
            nanaNpc.setFrame((byte) 3, 3);
            nanaNpc.getPath().add(new MoveStep(nanaNpc.x, nanaNpc.y, 1, 1, 1, 10));
            // The target is 20 above wherever Tom stands when the path is built; with Tom at
            // (75,99) it is (75,79).
            nanaNpc.getPath().add(new MoveStep(tomNpc.x, tomNpc.y - 20, 1, 1, 1, 10));
            nanaSeq.add(nanaNpc);
            mapView.screen.add(nanaSeq);
            nanaSeq.start();

            // 二连斩特效
            effectFrames = ResourceLoader.loadSprite("/skills", "2lianzhan.sprite", "2lianzhan.png");
            effectSprite = new Sprite(effectFrames);
            // The slash plays 15 to the right of Tom, and Tom is then moved onto that spot; from x
            // 75 he would go to 90.
            effectSprite.setPosition(tomNpc.x + 15, tomNpc.y);
            mapView.sprites.addElement(effectSprite);
            SpriteManager slashPlayer;
            (slashPlayer = new SpriteManager()).addChild(effectSprite);
            mapView.screen.add(slashPlayer);
            slashPlayer.start();
            mapView.screen.remove(SpriteManager.managerId);
            mapView.sprites.removeElement(effectSprite);

            // The shift happens after the effect has played and left the map.
            tomNpc.setPosition(tomNpc.x + 15, tomNpc.y);
            showNarration("修兰", "为，为什么？？(已经受伤)", tomNpc, 1);

            // 娜娜移动
            nanaNpc.clearPath();
            nanaNpc.resetPath();
            nanaNpc.getPath().add(new MoveStep(nanaNpc.x, nanaNpc.y, 1, 1, 1, 10));
            // Nana's second path goes from where she stands to (53,100).
            nanaNpc.getPath().add(new MoveStep(53, 100, 1, 1, 3, 10));
            nanaNpc.getPath().start();
            nanaSeq.start();

            // Tom turns to direction 2 after Nana has moved.
            tomNpc.setDirection(2);
            mapView.screen.add(narration);
            narration.open("娜娜", "因为他是我父亲，而你也没有利用价值了。", nanaNpc, 1);
            narration.open("修兰", "原来是这样，哈哈哈哈。(绝望中……)", tomNpc, 1);
            mapView.screen.remove(SpeakDialog.DIALOG_ID);

            // 侍卫移动
            guardNpc.clearPath();
            // Both old paths are cleared first. Guard one goes down to row 105 and then to
            // (36,92); guard two moves only from y to y - 1.
            secondGuardNpc.clearPath();
            guardNpc.resetPath();
            guardNpc.getPath().add(new MoveStep(guardNpc.x, guardNpc.y, 1, 1, 0, 10));
            guardNpc.getPath().add(new MoveStep(guardNpc.x, 105, 1, 1, 0, 10));
            guardNpc.getPath().add(new MoveStep(36, 92, 1, 1, 1, 10));
            guardNpc.getPath().start();
            secondGuardNpc.resetPath();
            secondGuardNpc.getPath().add(new MoveStep(secondGuardNpc.x, secondGuardNpc.y, 1, 1, 0, 10));
            secondGuardNpc.getPath().add(new MoveStep(secondGuardNpc.x, secondGuardNpc.y - 1, 1, 1, 0, 10));
            secondGuardNpc.getPath().start();
            // Restarts the "move" sequence built earlier, which still holds both guards, then
            // removes it by that id.
            guardSeq.start();
            mapView.screen.remove("move".hashCode());

            mapView.screen.add(narration);
            narration.open("侍卫", "大人，这孩子怎么办？", guardNpc, 1);
            narration.open("娜娜", "把他送到奴隶营去，让他当一辈子的奴隶。", nanaNpc, 1);

            // 黑骑士阻拦
            narration.open("黑骑士", "住手!", blackKnightNpc, 1);
            // effectFrames still holds the slash frames here, so the knight's entrance plays them
            // at (59,71), the spot where the knight is placed next.
            effectSprite = new Sprite(effectFrames);
            effectSprite.setPosition(59, 71);
            mapView.sprites.addElement(effectSprite);
            SpriteManager knightEntrance = new SpriteManager();
            knightEntrance.addChild(effectSprite);
            mapView.screen.add(knightEntrance);
            knightEntrance.start();
            mapView.screen.remove(SpriteManager.managerId);
            mapView.sprites.removeElement(effectSprite);

            blackKnightNpc.setDirection(1);
            blackKnightNpc.setPosition(59, 71);
            mapView.sprites.addElement(blackKnightNpc);
            narration.open("黑骑士", "这孩子不是你这样的人渣可以碰的。", blackKnightNpc, 1);
            narration.open("审判长", "哼，你也给我留下吧。", judgeNpc, 0);
            narration.open("黑骑士", "滚开！！", blackKnightNpc, 1);
            mapView.screen.remove(SpeakDialog.DIALOG_ID);

            // 黑骑士攻击审判长
            effectFrames = ResourceLoader.loadSprite("/skills", "light.sprite", "light.png");
            // The light frames are loaded again here, and the effect is drawn 10 above the judge.
            effectSprite = new Sprite(effectFrames);
            effectSprite.setPosition(judgeNpc.x, judgeNpc.y - 10);
            mapView.sprites.addElement(effectSprite);
            SpriteManager knightStrike = new SpriteManager();
            knightStrike.addChild(effectSprite);
            mapView.screen.add(knightStrike);
            knightStrike.start();
            mapView.screen.remove(SpriteManager.managerId);
            mapView.sprites.removeElement(effectSprite);
            // After the strike the judge moves 10 down from where he stood.
            judgeNpc.setPosition(judgeNpc.x, judgeNpc.y + 10);

            showNarration("黑骑士", "按剧本，今天还不到你们两个，所以我不会动手。再见了各位。", blackKnightNpc, 1);
            // The knight leaves the map after his last line.
            mapView.sprites.removeElement(blackKnightNpc);

            // 娜娜上前对话
            nanaNpc.clearPath();
            nanaNpc.resetPath();
            nanaNpc.getPath().add(new MoveStep(nanaNpc.x, nanaNpc.y, 1, 1, 1, 10));
            // Nana keeps her x and walks to 20 above the judge's row, using his row after the
            // 10-unit move.
            nanaNpc.getPath().add(new MoveStep(nanaNpc.x, judgeNpc.y - 20, 1, 1, 1, 10));
            nanaNpc.getPath().start();
            nanaSeq.start();
            // Nana's sequence goes to moveToPending, where every other sequence in this block is
            // removed.
            mapView.screen.moveToPending("nana".hashCode());

            showNarration("审判长", "你做的很好，等下我把修兰带回去，过几天后，我会让二皇子殿下来接你入宫的。", judgeNpc, 0);
            showNarration("娜娜", "是，我的父亲。那他们？", nanaNpc, 1);
            showNarration("审判长", "哼，只要我们帮二皇子登上皇位，这个国家就是我们的了。", judgeNpc, 0);

            // 2 also becomes 3, so the 7 check fails; this block sets no selectedSlot before the
            // village change.
            gameState.quests.find("主线剧情").value = 3;
            sceneHost.changeScene("村庄", mapView.screen);
        }

        // ===== 进度 7：黑骑士交代出行并给予物品 =====
        if (gameState.quests.find("主线剧情") != null
                && gameState.quests.find("主线剧情").value == 7) {
            // The player sprite stays on the map here and speaks as 修兰特, placed at (87,96) facing
            // direction 2.
            mapView.setInputEnabled(false);
            playerSprite.setDirection(2);
            playerSprite.setPosition(87, 96);

            // Only the black knight is built in run for progress 7; he stands at (61,91) facing
            // direction 3.
            blackKnightNpc.setDirection(3);
            blackKnightNpc.setPosition(61, 91);
            mapView.sprites.addElement(blackKnightNpc);
            showNarration("黑骑士", "伤口怎么样？", blackKnightNpc, 1);
            showNarration("修兰特", "法克已经帮我治好了。", playerSprite, 1);
            showNarration("黑骑士", "哦，那就好。", blackKnightNpc, 1);
            showNarration("修兰特", "对不起师父", playerSprite, 1);
            showNarration("黑骑士", "这就当做一次教训吧。", blackKnightNpc, 1);
            showNarration("修兰特", "是的师父。", playerSprite, 1);
            showNarration("黑骑士", "另外， 最近我有点事也要出去一趟，而你也应该出去闯闯了，这对你的成长会有好处的。你去准备一下吧。",
                    blackKnightNpc, 1);
            showNarration("修兰特", "是的师父。", playerSprite, 1);
            showNarration("黑骑士",
                    "这里有五颗技能石你收好，不够的话可以去商城里购买，商城里还有可以加快你成长的训练石和增加你收入的探测器，购买了这些物品后你要记得开启。",
                    blackKnightNpc, 1);

            // The knight leaves the map before the rewards are given.
            mapView.sprites.removeElement(blackKnightNpc);
            // Progress becomes 8 before the rewards; onDialogClosed reads 8 to hold the exit until
            // its equipment check passes.
            gameState.quests.find("主线剧情").value = 8;

            // 给予装备
            String[] starterItems = new String[]{"长剑", "铁盔", "盔甲"};
            // 300 gold is added once; no cap is applied here.
            gameState.gold += 300;
            for (int i = 0; i < starterItems.length; i++) {
                // Each name is looked up in the player's inventory: a missing item is added as a
                // new Equipment copy, and an item already held gains 1.
                MenuItem existing = gameState.inventory.findItem(starterItems[i]);
                if (existing == null) {
                    gameState.inventory.addItem(new Equipment().copyByName(starterItems[i]));
                } else {
                    // The count is capped at 99: 98 becomes 99, and 99 stays 99.
                    existing.count = existing.count + 1 >= 99 ? 99 : existing.count + 1;
                }
            }

            // 给予技能石
            ShopItem startStone = (ShopItem) new ShopItem().copyByName("技能石");
            // The stones go in through addItem as one item of count 5, without the lookup and the
            // 99 cap used for the equipment.
            startStone.count = 5;
            gameState.inventory.addItem(startStone);

            // 弹出获得物品提示
            GameTipPopup tip = new GameTipPopup();
            // Three texts are set in turn on one popup, with duration 200 set after each of the
            // first two; the popup is then removed by its static tipId.
            mapView.screen.add(tip);
            tip.setText("得到300G币\n得到技能石X5");
            tip.duration = 200;
            tip.setText("得到装备\n长剑X1\n铁盔X1\n盔甲X1");
            tip.duration = 200;
            tip.setText("打开人物属性框\n装备武器后再出门吧");
            mapView.screen.remove(GameTipPopup.tipId);
            // The only block that turns input back on, because the player stays in this scene
            // afterward.
            mapView.setInputEnabled(true);
        }
    }

    /** 加载民居地图，并按剧情进度准备NPC资源 */
    public final void run() {
        // The map and its title are set for every progress value, before any walkers are built.
        mapView.loadMap("/map", "minju.map");
        mapView.title = "民居";
        // The enemy name list is emptied every time this map loads.
        enemyNames.removeAllElements();

        // Progress 303, 305 and 2 each build the same six walkers and load the light frames; they
        // differ only in what is placed and added to the map.
        if (gameState.quests.find("主线剧情") != null
                && gameState.quests.find("主线剧情").value == 303) {
            tomNpc = new Walker(ResourceLoader.loadSprite("/npc", "Tom.sprite", "Tom.png"));
            nanaNpc = new Walker(ResourceLoader.loadSprite("/npc", "nanamove.sprite", "nanamove.png"));
            judgeNpc = new Walker(ResourceLoader.loadSprite("/npc", "npcall.sprite", "npcpic.png"));
            guardNpc = new Walker(ResourceLoader.loadSprite("/npc", "XiuLanTe.sprite", "XiuLanTe.png"));
            // The second guard is a Walker made from the first guard walker, not from a new sprite
            // load.
            secondGuardNpc = new Walker(guardNpc);
            blackKnightNpc = new Walker(ResourceLoader.loadSprite("/npc", "heiqishimove.sprite", "heiqishimove.png"));
            effectFrames = ResourceLoader.loadSprite("/skills", "light.sprite", "light.png");

            // For 303 only Nana and Tom go on the map; the other four walkers are built but not
            // added.
            nanaNpc.setPosition(62, 77);
            nanaNpc.setDirection(1);
            tomNpc.setPosition(64, 155);
            tomNpc.setDirection(0);
            mapView.sprites.addElement(nanaNpc);
            mapView.sprites.addElement(tomNpc);
        }

        if (gameState.quests.find("主线剧情") != null
                && gameState.quests.find("主线剧情").value == 305) {
            tomNpc = new Walker(ResourceLoader.loadSprite("/npc", "Tom.sprite", "Tom.png"));
            nanaNpc = new Walker(ResourceLoader.loadSprite("/npc", "nanamove.sprite", "nanamove.png"));
            judgeNpc = new Walker(ResourceLoader.loadSprite("/npc", "npcall.sprite", "npcpic.png"));
            guardNpc = new Walker(ResourceLoader.loadSprite("/npc", "XiuLanTe.sprite", "XiuLanTe.png"));
            secondGuardNpc = new Walker(guardNpc);
            blackKnightNpc = new Walker(ResourceLoader.loadSprite("/npc", "heiqishimove.sprite", "heiqishimove.png"));
            effectFrames = ResourceLoader.loadSprite("/skills", "light.sprite", "light.png");

            // 设置方向动画帧
            SaveGame.setDirectionFrames(nanaNpc);
            // Only the 305 branch calls setDirectionFrames, on five walkers; Tom, whom the 305
            // block never uses, is left out.
            SaveGame.setDirectionFrames(blackKnightNpc);
            SaveGame.setDirectionFrames(judgeNpc);
            SaveGame.setDirectionFrames(guardNpc);
            SaveGame.setDirectionFrames(secondGuardNpc);

            // Nana at (62,90) and the knight at (40,90) share a row; the judge at (60,140) stands
            // between guards at (40,130) and (80,130).
            nanaNpc.setPosition(62, 90);
            nanaNpc.setDirection(2);
            blackKnightNpc.setDirection(1);
            blackKnightNpc.setPosition(40, 90);
            mapView.sprites.addElement(nanaNpc);
            mapView.sprites.addElement(blackKnightNpc);

            judgeNpc.setDirection(0);
            guardNpc.setDirection(0);
            secondGuardNpc.setDirection(0);
            judgeNpc.setPosition(60, 140);
            guardNpc.setPosition(40, 130);
            secondGuardNpc.setPosition(80, 130);
            mapView.sprites.addElement(judgeNpc);
            mapView.sprites.addElement(guardNpc);
            mapView.sprites.addElement(secondGuardNpc);
        }

        if (gameState.quests.find("主线剧情") != null
                && gameState.quests.find("主线剧情").value == 2) {
            // For 2 the walkers are only built here; enterScene places them and adds them to the
            // map.
            tomNpc = new Walker(ResourceLoader.loadSprite("/npc", "Tom.sprite", "Tom.png"));
            nanaNpc = new Walker(ResourceLoader.loadSprite("/npc", "nanamove.sprite", "nanamove.png"));
            judgeNpc = new Walker(ResourceLoader.loadSprite("/npc", "npcall.sprite", "npcpic.png"));
            guardNpc = new Walker(ResourceLoader.loadSprite("/npc", "XiuLanTe.sprite", "XiuLanTe.png"));
            secondGuardNpc = new Walker(guardNpc);
            blackKnightNpc = new Walker(ResourceLoader.loadSprite("/npc", "heiqishimove.sprite", "heiqishimove.png"));
            effectFrames = ResourceLoader.loadSprite("/skills", "light.sprite", "light.png");
        }

        if (gameState.quests.find("主线剧情") != null
                && gameState.quests.find("主线剧情").value == 7) {
            // Progress 7 needs only the black knight; the other walker fields keep whatever they
            // held.
            blackKnightNpc = new Walker(ResourceLoader.loadSprite("/npc", "heiqishimove.sprite", "heiqishimove.png"));
        }

        // Tells the loading panel, for every progress value, that the map is loaded.
        storyPanel.enabled = true;
    }

    /** 参数为 0 时离开民居前往村庄；进度 8 时需先装备齐全 */
    public final void onDialogClosed(int result) {
        // Any result other than 0 is ignored.
        if (result == 0) {
            if (gameState.quests.find("主线剧情") != null
                    && gameState.quests.find("主线剧情").value == 8) {
                // Input is off only while the check runs; both paths below turn it back on.
                mapView.setInputEnabled(false);

                // 检测是否已装备完整装备
                int equipCount = 0;
                // Scans indexes 0 to length - 2 and leaves the last slot out; the first empty slot
                // sets equipCount to 1 and ends the scan, so it is only ever 0 or 1. With 5 slots,
                // indexes 0 to 3 are checked.
                for (int e = 0; e < gameState.equipment.length - 1; e++) {
                    if (gameState.equipment[e] == null) {
                        equipCount++;
                        break;
                    }
                }

                if (equipCount != 0) {
                    // 装备不完整，回到出生点
                    playerSprite.setPosition(mapView.getSpawnX(0), mapView.getSpawnY(0));
                    // The player is already back at spawn point 0; after this line input returns
                    // and the method ends without leaving or changing progress.
                    showNarration("修兰特", "还是装武器后，出门安全点吧！", playerSprite, 1);
                    mapView.setInputEnabled(true);
                    return;
                }

                // 装备完整，推进到下一阶段
                gameState.quests.find("主线剧情").value = 9;
                // 9 is written only when every checked slot is filled; the method then goes on to
                // the village change.
                mapView.setInputEnabled(true);
            }

            // At any progress other than 8, result 0 leaves straight away with selectedSlot 0.
            selectedSlot = 0;
            sceneHost.changeScene("村庄", mapView.screen);
        }
    }
}
