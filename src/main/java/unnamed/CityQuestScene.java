/*
 * Runs the main city map scene. run loads the map, places the blacksmith, the shopkeeper and the
 * water sprites, and creates the extra Walkers that a pending cutscene needs, chosen by the value
 * of the "主线剧情" quest. enterScene then tests quest values block by block and plays the matching
 * scripted scene: it disables input, moves sprites with blocking ActionSequences, shows narration
 * and tips, and writes a new quest value so that block's check fails afterwards. faceEachOther
 * handles talking to the shopkeeper and the blacksmith, including quest hand-ins and shop panels.
 * A shop panel leaves input disabled until onEventB receives the "ShopDialog" event id.
 * onDialogClosed maps the three exits to other scenes, or puts the player back on a spawn point
 * while certain quest values hold.
 */
package unnamed;

import java.util.Vector;
import Easygame.yl2.main.DialogUtil;
import Easygame.yl2.main.GameEngine;

/**
 * CityQuestScene - main city map scene: story cutscenes, the blacksmith and the shopkeeper.
 */
public final class CityQuestScene extends MapScene {

    /**
     * Created and placed at (57, 180) in run. faceEachOther compares the talk target with it
     * through equals to pick the blacksmith dialogue and shop.
     */
    private Walker blacksmith;
    /**
     * Built in run from the blacksmith Walker instead of its own load call, then placed at (305,
     * 184). The "店家的请求" stage-6 talk and the buy/sell menu both match on this field.
     */
    private Walker shopkeeper;
    /**
     * Assigned in run only when the main quest value is 28 or 40. At any other value it keeps its
     * previous content, which is null on a new scene object.
     */
    private Walker childSprite;
    /**
     * Loaded in run at main quest value 28, and the next three fields are built from it. All four
     * are positioned and added to the sprite list only by enterScene's value-28 block.
     */
    private Walker villagerSprite;
    private Walker villagerSpriteB;
    private Walker villagerSpriteC;
    private Walker villagerSpriteD;
    /**
     * This field and the next four are assigned only in run's value-301 block. xiuLanteSpriteC is
     * built from xiuLanteSprite, while xiuLanteSpriteB gets its own load call.
     */
    private Walker merchantSprite;
    private Walker tomSprite;
    private Walker xiuLanteSprite;
    private Walker xiuLanteSpriteB;
    private Walker xiuLanteSpriteC;

    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------

    public CityQuestScene(GameEngine sceneHost) {
        // onDialogClosed and the value-301 cutscene call changeScene through this reference.
        // onDialogClosed returns at once while it is null.
        this.sceneHost = sceneHost;
    }

    @Override
    public void enterScene() {
        // Each quest block below is a separate if, so blocks on different quests can both run in
        // one entry. No main-quest block writes a value that a later main-quest block tests
        // (301→302, 16→17, 28→29, 40→41), so at most one of those fires per entry.
        super.enterScene();

        // --- Quest: 店家的请求 (quest stage 5 -> 6) ---
        if (gameState.quests.find("店家的请求") != null && gameState.quests.find("店家的请求").value == 5) {
            // Input is off for the scripted line and turned back on at the end of the block, after
            // the quest has moved to 6.
            mapView.setInputEnabled(false);
            // This block adds and removes the shared narration dialog itself, by
            // SpeakDialog.DIALOG_ID. Most later blocks go through showNarration instead.
            mapView.screen.add(narration);

            narration.open("修兰特",
                "嗯，看起来得先去人问问那些东西要怎么能来弄来。",
                playerSprite, 1);
            mapView.screen.remove(SpeakDialog.DIALOG_ID);

            // A tip with duration 500 is added, filled with setText and removed by
            // GameTipPopup.tipId. The other tips in this class follow the same add, setText,
            // remove order.
            GameTipPopup tip = new GameTipPopup();
            tip.duration = 500;
            mapView.screen.add(tip);
            tip.setText("去找商人问问");
            mapView.screen.remove(GameTipPopup.tipId);

            // Value 6 is what faceEachOther requires before the shopkeeper gives the fruit answer,
            // so this write also unlocks that exchange.
            gameState.quests.find("店家的请求").value = 6;
            mapView.setInputEnabled(true);
        }

        // --- 主线剧情 quest index 301 ---
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 301) {
            mapView.setInputEnabled(false);
            // The Walker fields used in this block are assigned only in run, under the same
            // 301 check. If that code has not run for this quest value, they are still null here.
            SaveGame.setDirectionFrames(tomSprite);
            SaveGame.setDirectionFrames(merchantSprite);
            SaveGame.setDirectionFrames(xiuLanteSprite);
            SaveGame.setDirectionFrames(xiuLanteSpriteC);
            SaveGame.setDirectionFrames(xiuLanteSpriteB);
            // The walking figure is set to layer 2 before any positions are set.
            tomSprite.layer = 2;
            merchantSprite.setDirection(1);
            xiuLanteSprite.setDirection(3);
            xiuLanteSpriteC.setDirection(2);
            // The merchant stands at (176, 60) and the walker starts at (176, 230). Both path
            // steps below keep x at 176 and go from y 230 to y 100, which ends 40 pixels below the
            // merchant.
            merchantSprite.setPosition(176, 60);
            tomSprite.setPosition(176, 230);
            xiuLanteSprite.setPosition(156, 80);
            xiuLanteSpriteC.setPosition(196, 80);
            xiuLanteSpriteB.setPosition(160, 140);
            mapView.sprites.addElement(tomSprite);
            mapView.sprites.addElement(merchantSprite);
            mapView.sprites.addElement(xiuLanteSprite);
            mapView.sprites.addElement(xiuLanteSpriteC);
            mapView.sprites.addElement(xiuLanteSpriteB);
            // The tracked sprite switches to the walking figure for the whole cutscene.
            setTrackedSprite(tomSprite);
            // This id is the one remove uses below to take the sequence back off the screen
            // manager.
            ActionSequence moveSequence = new ActionSequence("move".hashCode());
            // Blocking is set before the sequence is added and started. Every cutscene move in
            // this class uses this order: build the paths, add to the screen, start, then remove
            // by the "move" hash id.
            moveSequence.setBlocking(true);
            tomSprite.resetPath();
            tomSprite.getPath().add(new MoveStep(176, 230, 6, 1, 0));
            tomSprite.getPath().add(new MoveStep(176, 100, 6, 0, 0));
            moveSequence.add(tomSprite);
            mapView.screen.add(moveSequence);
            LetterboxScreen letterbox = new LetterboxScreen();
            mapView.screen.add(letterbox);
            moveSequence.start();
            mapView.screen.remove("move".hashCode());
            // Direction 0 is applied only after the move sequence has been taken off the screen.
            tomSprite.setDirection(0);
            mapView.screen.remove(moveSequence.id);
            mapView.screen.add(narration);
            narration.open("修兰", "国王大人，战争停止了，我也亲手杀死了我的父亲，我实在厌倦了这种杀戮的生活，我恳求你能让我和妻子娜娜回到村中，去过平静的生活。", tomSprite, 1);
            narration.open("国王", "既然你主意已定，那我也不勉强你做护国元帅了。", merchantSprite, 1);
            // Both narration lines are shown before the dialog, the letterbox and the map element
            // are removed by their keys.
            mapView.screen.remove(SpeakDialog.DIALOG_ID);
            mapView.screen.remove(LetterboxScreen.hashKey);
            mapView.screen.remove(MapView.mapTag);
            // The host ticks once after those removals and before the two closing screens are
            // shown.
            sceneHostRef.tick();
            DialogUtil.show(mapView.screen, 1, false);
            // The closing scroll text runs after DialogUtil.show, and both run before the quest
            // value changes.
            ScrollTextScreen.show(mapView.screen, "修兰拒绝了国王的邀请，带着自己的妻子回到了小山村之中，过着平静的生活。");
            // 302 is written before changeScene, so this block cannot fire again on a later entry.
            // selectedSlot is set to -1 here, while the exits in onDialogClosed write 0 or 1
            // before switching scenes.
            gameState.quests.find("主线剧情").value = 302;
            this.selectedSlot = -1;
            this.sceneHost.changeScene("森林", this.mapView.screen);
        }

        // --- 主线剧情 quest index 16 -> 17 ---
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 16) {
            this.mapView.setInputEnabled(false);
            // The player and the second party sprite stand 35 pixels apart at y 266 and 267. Both
            // face direction 0.
            playerSprite.setPosition(159, 266);
            secondPartySprite.setPosition(194, 267);
            secondPartySprite.setDirection(0);
            playerSprite.setDirection(0);
            this.mapView.sprites.addElement(secondPartySprite);
            this.showNarration("修兰特", "啊，终于来到莫桑城了。", playerSprite, 1);
            this.showNarration("法克", "是啊，不过现在我们是不是要找家旅店休息一下呢？", secondPartySprite, 1);
            this.showNarration("修兰特", "嗯，好吧。", playerSprite, 1);
            // Moving to 17 stops this block from firing again. It also turns on the value-17
            // checks in onDialogClosed, which send the player back to spawn 0 or spawn 2 instead
            // of leaving through exits 0 or 2.
            gameState.quests.find("主线剧情").value = 17;
            gameState.quests.find("主线剧情").prefix = "\n小提示：别忘记去旅店休息一会儿。";
            // The party sprites are rebuilt after the scripted placement, and input is re-enabled
            // last.
            this.rebuildPartySprites();
            this.mapView.setInputEnabled(true);
        }

        // --- 主线剧情 quest index 28 -> 29 ---
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 28) {
            mapView.setInputEnabled(false);
            // The child and the villager Walkers are created only in run when the quest value
            // is 28, the same check as this block.
            childSprite.setDirection(0);
            // The four villager Walkers share one loaded sprite but face different directions: 3,
            // 1, 1 and 2.
            villagerSprite.setDirection(3);
            villagerSpriteB.setDirection(1);
            villagerSpriteC.setDirection(1);
            villagerSpriteD.setDirection(2);
            childSprite.setPosition(179, 241);
            villagerSprite.setPosition(151, 215);
            villagerSpriteB.setPosition(167, 190);
            villagerSpriteC.setPosition(198, 191);
            villagerSpriteD.setPosition(209, 211);
            // The party is placed below the group, between y 289 and y 301, with the player in the
            // middle at x 180.
            playerSprite.setPosition(180, 301);
            firstPartySprite.setPosition(158, 289);
            secondPartySprite.setPosition(201, 292);
            secondPartySprite.setDirection(0);
            firstPartySprite.setDirection(0);
            mapView.sprites.addElement(childSprite);
            mapView.sprites.addElement(villagerSprite);
            mapView.sprites.addElement(villagerSpriteB);
            mapView.sprites.addElement(villagerSpriteC);
            mapView.sprites.addElement(villagerSpriteD);
            mapView.sprites.addElement(firstPartySprite);
            mapView.sprites.addElement(secondPartySprite);
            // Tracking follows the child for the opening exchange and switches to the player at
            // the line where the player speaks.
            setTrackedSprite(childSprite);
            showNarration("佣兵甲", "把钱交出来。", villagerSprite, 1);
            showNarration("蜜赛儿", "不给，就是不给。", childSprite, 1);
            showNarration("佣兵甲", "妈的，不给你点颜色看看，你是不知道厉害。", villagerSprite, 1);
            showNarration("修兰特", "住手。", playerSprite, 1);
            setTrackedSprite(playerSprite);
            // When tracking returns to the player, the first villager, the fourth villager and the
            // child turn to direction 1.
            villagerSprite.setDirection(1);
            villagerSpriteD.setDirection(1);
            childSprite.setDirection(1);
            ActionSequence moveSequence = new ActionSequence("move".hashCode());
            moveSequence.setBlocking(true);
            playerSprite.resetPath();
            // Each party path first steps at the walker's own position (last argument 5), then
            // steps to its target (last argument 50). The player goes from (180, 301) to (180,
            // 235), which is 66 pixels up the same column.
            playerSprite.getPath().add(new MoveStep(playerSprite.x, playerSprite.y, 1, 1, 0, 5));
            playerSprite.getPath().add(new MoveStep(180, 235, 1, 1, 0, 50));
            secondPartySprite.resetPath();
            secondPartySprite.getPath().add(new MoveStep(secondPartySprite.x, secondPartySprite.y, 1, 1, 0, 5));
            secondPartySprite.getPath().add(new MoveStep(153, 247, 1, 1, 0, 50));
            firstPartySprite.resetPath();
            firstPartySprite.getPath().add(new MoveStep(firstPartySprite.x, firstPartySprite.y, 1, 1, 0, 5));
            firstPartySprite.getPath().add(new MoveStep(201, 247, 1, 1, 0, 50));
            // All three paths go into one blocking sequence, which is started once.
            moveSequence.add(secondPartySprite);
            moveSequence.add(playerSprite);
            moveSequence.add(firstPartySprite);
            mapView.screen.add(moveSequence);
            moveSequence.start();
            mapView.screen.remove("move".hashCode());
            // The child moves down 20 pixels, from y 241 to 261, after the party has arrived.
            childSprite.setPosition(childSprite.x, childSprite.y + 20);
            childSprite.setDirection(0);
            showNarration("佣兵甲", "哟原来是你啊，上次的仇今儿个要好好的和你算算。", villagerSprite, 1);
            // Four identical enemy units, all built with the same number, name and gameState, make
            // up the battle list.
            EnemyUnit mercenary1 = new EnemyUnit(32, "佣兵战士", gameState);
            EnemyUnit mercenary2 = new EnemyUnit(32, "佣兵战士", gameState);
            EnemyUnit mercenary3 = new EnemyUnit(32, "佣兵战士", gameState);
            EnemyUnit mercenary4 = new EnemyUnit(32, "佣兵战士", gameState);
            Vector enemies;
            (enemies = new Vector()).addElement(mercenary1);
            enemies.addElement(mercenary2);
            enemies.addElement(mercenary3);
            enemies.addElement(mercenary4);
            String battleResult;
            // If runBattle's result is anything other than the "" literal, the result text appears
            // in a 200-duration tip and the aftermath plays. Otherwise handleDefeat runs, and this
            // block leaves the quest at 28.
            if ((battleResult = runBattle(enemies)) != "") {
                GameTipPopup resultTip;
                (resultTip = new GameTipPopup()).duration = 200;
                mapView.screen.add(resultTip);
                resultTip.setText(battleResult);
                mapView.screen.remove(GameTipPopup.tipId);
                // After the fight, the NPCs, the child and the party sprites are added back to the
                // sprite list before the aftermath dialogue.
                mapView.sprites.addElement(blacksmith);
                mapView.sprites.addElement(shopkeeper);
                mapView.sprites.addElement(childSprite);
                mapView.sprites.addElement(firstPartySprite);
                mapView.sprites.addElement(secondPartySprite);
                mapView.sprites.addElement(playerSprite);
                showNarration("佣兵甲", "你们等着，我还会回来的。", villagerSprite, 1);
                playerSprite.setDirection(1);
                secondPartySprite.setDirection(1);
                firstPartySprite.setDirection(1);
                showNarration("修兰特", "怎么样，没事吧？下次如果还有人敢欺负你，就直接告诉我。", playerSprite, 1);
                showNarration("蜜赛儿", "谢谢你，大哥哥，给你这个。", childSprite, 1);
                showNarration("修兰特", "这是？", playerSprite, 1);
                showNarration("蜜赛儿", "这是我自己编的鲜花手镯。", childSprite, 1);
                showNarration("修兰特", "怎么可以这样，大哥哥不会收的。", playerSprite, 1);
                showNarration("蜜赛儿", "你可以送给大姐姐啊。而且你和大姐姐帮了蜜赛儿这么多，如果你们不要，蜜赛儿在天堂的妈妈也不会原谅蜜赛儿的。", childSprite, 1);
                // bellState 0 plays the bell exchange and sets it to 1. A nonzero
                // bellState with ribbonGiven plays the ribbon exchange. With neither, the gift
                // dialogue goes straight to the closing lines.
                if (bellState == 0) {
                    showNarration("丽丝", "这样吧，小蜜赛儿，姐姐用这个小铃铛和你交换吧。", firstPartySprite, 1);
                    bellState = 1;
                } else if (ribbonGiven) {
                    showNarration("丽丝", "这样吧，小蜜赛儿，姐姐用这根丝带和你交换吧。", firstPartySprite, 1);
                    showNarration("修兰特", "这不是我送你的吗？", playerSprite, 1);
                    showNarration("丽丝", "嗯？怎么了？", firstPartySprite, 1);
                    showNarration("修兰特", "没什么，没什么。", playerSprite, 1);
                    showNarration("蜜赛儿", "好啊，大姐姐。", childSprite, 1);
                    showNarration("丽丝", "来，姐姐给你系上。真漂亮。", firstPartySprite, 1);
                }

                // These closing lines play whichever gift branch ran.
                showNarration("法克", "我说两位，我们是不是应该去交任务了", secondPartySprite, 1);
                showNarration("修兰特", "嗯", playerSprite, 1);
                showNarration("蜜赛儿", "大哥哥，大姐姐再见。", childSprite, 1);
                // The child is removed before the party sprites are rebuilt. The quest then moves
                // to 29 so the ambush cannot replay.
                mapView.sprites.removeElement(childSprite);
                rebuildPartySprites();
                gameState.quests.find("主线剧情").value = 29;
                (gameState.quests.find("主线剧情")).prefix = "\n小提示：任务完成\n去工会交任务";
            } else {
                handleDefeat();
            }

            mapView.setInputEnabled(true);
        }

        // --- 主线剧情 quest index 40 -> 41 ---
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 40) {
            mapView.setInputEnabled(false);
            // The player starts at (50, 64) and the companion at (113, 65), both facing direction
            // 3. The companion turns to direction 2 for the argument.
            playerSprite.setPosition(50, 64);
            playerSprite.setDirection(3);
            firstPartySprite.setPosition(113, 65);
            firstPartySprite.setDirection(3);
            mapView.sprites.addElement(firstPartySprite);
            showNarration("修兰特", "你要去哪，丽丝？", playerSprite, 1);
            firstPartySprite.setDirection(2);
            showNarration("丽丝", "你忘了我叔叔是怎么死的了？我要去找那些家伙。", firstPartySprite, 1);
            showNarration("修兰特", "你冷静一点，别忘了伯爵才是我们的目标。", playerSprite, 1);
            showNarration("丽丝", "哼，我很冷静，所以我打算一个人去。", firstPartySprite, 1);
            showNarration("修兰特", "…………我和你一起去吧，反正汤姆还需要时间去打听情况。", playerSprite, 1);
            showNarration("丽丝", "谢谢你。", firstPartySprite, 1);
            showNarration("修兰特", "哎，对了，你怎么认为这次那个幕后凶手会出来呢？", playerSprite, 1);
            showNarration("丽丝", "你刚刚不是也听到了吗，野兽抓到女孩后并没有马上杀死，而是把她带回去，这里面一定有问题。", firstPartySprite, 1);
            showNarration("修兰特", "那我们哪去找呢？", playerSprite, 1);
            showNarration("丽丝", "他们不是说野兽会来抓小女孩吗？如果我们找蜜赛儿帮忙的话，就可以找到它们了。", firstPartySprite, 1);
            showNarration("修兰特", "太危险了吧。", playerSprite, 1);
            showNarration("丽丝", "我们先去问问她吧。", firstPartySprite, 1);
            // partyMembers must hold at least five entries. Only member 0 keeps a nonzero
            // partyStatus after this scene.
            gameState.partyMembers[0].partyStatus = 3;
            gameState.partyMembers[1].partyStatus = 0;
            gameState.partyMembers[2].partyStatus = 0;
            gameState.partyMembers[3].partyStatus = 0;
            gameState.partyMembers[4].partyStatus = 0;
            // The player walks from (50, 64) to (191, 164). The companion walks from (113, 65) to
            // (199, 181), which puts both near the child at (210, 159).
            ActionSequence moveSequence = new ActionSequence("move".hashCode());
            moveSequence.setBlocking(true);
            playerSprite.resetPath();
            playerSprite.getPath().add(new MoveStep(playerSprite.x, playerSprite.y, 1, 1, 3, 5));
            playerSprite.getPath().add(new MoveStep(191, 164, 1, 1, 3, 5));
            firstPartySprite.resetPath();
            firstPartySprite.getPath().add(new MoveStep(firstPartySprite.x, firstPartySprite.y, 1, 1, 2, 5));
            firstPartySprite.getPath().add(new MoveStep(199, 181, 1, 1, 3, 5));
            moveSequence.add(firstPartySprite);
            moveSequence.add(playerSprite);
            mapView.screen.add(moveSequence);
            moveSequence.start();
            mapView.screen.remove("move".hashCode());
            // The child Walker comes from run's value-40 block, which also places it at (210,
            // 159) before this scene starts.
            childSprite.setDirection(2);
            showNarration("蜜赛儿", "大哥哥有什么事吗？", childSprite, 1);
            showNarration("修兰特", "蜜赛儿啊，是这样的…………。", playerSprite, 1);
            showNarration("修兰特", "虽然有危险，但我们会保护你的安全。不过你如果不想去就算了。", playerSprite, 1);
            showNarration("蜜赛儿", "我去，我相信你，大哥哥。你一定会打倒坏人的。", childSprite, 1);
            // The child leaves the sprite list right after agreeing, before the rebuild and the
            // switch to 41.
            mapView.sprites.removeElement(childSprite);
            rebuildPartySprites();
            gameState.quests.find("主线剧情").value = 41;
            (gameState.quests.find("主线剧情")).prefix = "\n小提示：去森林查看，是否能碰上野兽。";
            mapView.setInputEnabled(true);
        }

        // --- 酒鬼的要求 quest index 5 --- the warrior joins the party ---
        if (gameState.quests.find("酒鬼的要求") != null && gameState.quests.find("酒鬼的要求").value == 5) {
            mapView.setInputEnabled(false);
            // The warrior is placed at (228, 171). The player walks from (175, 61) to (193, 173),
            // stopping 35 pixels short of him in x.
            fifthPartySprite.setPosition(228, 171);
            fifthPartySprite.setDirection(1);
            mapView.sprites.addElement(fifthPartySprite);
            playerSprite.setPosition(175, 61);
            ActionSequence moveSequence = new ActionSequence("move".hashCode());
            moveSequence.setBlocking(true);
            playerSprite.resetPath();
            playerSprite.getPath().add(new MoveStep(playerSprite.x, playerSprite.y, 1, 1, 3, 5));
            playerSprite.getPath().add(new MoveStep(193, 173, 1, 1, 3, 5));
            moveSequence.add(playerSprite);
            mapView.screen.add(moveSequence);
            moveSequence.start();
            mapView.screen.remove("move".hashCode());
            fifthPartySprite.setDirection(2);
            showNarration("战士", "哈哈哈好喝，好喝，红果酒果然好喝。", fifthPartySprite, 1);
            showNarration("战士", "你有什么事，站着看我喝酒干嘛？", fifthPartySprite, 1);
            showNarration("修兰特", "我就是完成了阁下委托的人，想请阁下加入我们。", playerSprite, 1);
            showNarration("战士", "哦，难道你们没有听过我的事迹？", fifthPartySprite, 1);
            showNarration("修兰特", "有所耳闻。", playerSprite, 1);
            showNarration("战士", "那你们还来邀我入团？不怕我给你们带来“麻烦”？", fifthPartySprite, 1);
            showNarration("修兰特", "呵呵，我们本来就不是“麻烦”之人，再说如果有了其它的麻烦，我们又怎么会袖手旁观？", playerSprite, 1);
            showNarration("战士", "这话中听。", fifthPartySprite, 1);
            showNarration("修兰特", "我多嘴问阁下一句，阁下用装备换来这红果，可有想过以后？", playerSprite, 1);
            showNarration("战士", "哈哈哈，今朝有酒今朝醉，明日忧来明日愁。何况我还有这可以酿酒的酿袋。", fifthPartySprite, 1);
            showNarration("修兰特", "阁下果然是性情中人，但不知阁下是否愿意加入我们佣兵团。", playerSprite, 1);
            showNarration("战士", "嗯，如果要我加入也不难，只要你们能多帮我找些酿酒的材料就行。", fifthPartySprite, 1);
            showNarration("修兰特", "嗯，欢迎你加入我们的佣兵团。", playerSprite, 1);
            showNarration("战士", "以后叫我凡恩就可以了。", fifthPartySprite, 1);
            // Equipment slots 0, 1 and 2 of party member 4 are filled with copies looked up by
            // name. The join tip then lists the same three items.
            gameState.partyMembers[4].equipment[0] = (Equipment) new Equipment().copyByName("长剑");
            gameState.partyMembers[4].equipment[1] = (Equipment) new Equipment().copyByName("铁盔");
            gameState.partyMembers[4].equipment[2] = (Equipment) new Equipment().copyByName("盔甲");
            GameTipPopup joinTip = new GameTipPopup();
            mapView.screen.add(joinTip);
            joinTip.setText("战士凡恩加入\n身上带有长剑×1\n铁盔×1\n盔甲×1\n可查看成员列表\n设置凡恩为出战");
            mapView.screen.remove(GameTipPopup.tipId);
            // partyStatus and levelUp are applied after the equipment is set.
            gameState.partyMembers[4].partyStatus = 2;
            gameState.partyMembers[4].levelUp(1);
            rebuildPartySprites();
            // The quest is marked done in questClosed and also removed from the quest list. Removing
            // it means find returns null from now on, so this block and the blacksmith's
            // first-visit branch cannot fire again.
            StoryScene.questClosed[1] = true;
            // questIndex starts at 0. The search starts at index 1, and the first entry whose key
            // matches sets questIndex and ends the loop.
            int questIndex = 0;

            for (int idx = 1; idx < gameState.quests.size(); ++idx) {
                if (gameState.quests.getQuest(idx).key.equals("酒鬼的要求")) {
                    questIndex = idx;
                    break;
                }
            }

            gameState.quests.remove(questIndex);
            mapView.setInputEnabled(true);
            // The return ends enterScene here. This is the last block, so no later block is
            // skipped.
            return;
        }

    }

    @Override
    public void run() {
        // The map file and title are set before any sprite is added. Clearing enemyNames leaves
        // that list empty for this map.
        mapView.loadMap("/map", "maincity.map");
        mapView.title = "主城";
        enemyNames.removeAllElements();

        // The NPC sprite sheet is loaded once here. The shopkeeper Walker is constructed from this
        // one.
        blacksmith = new Walker(ResourceLoader.loadSprite("/npc", "npcall.sprite", "npcpic.png"));
        shopkeeper = new Walker(blacksmith);
        blacksmith.setDirection(2);
        shopkeeper.setDirection(4);
        blacksmith.setPosition(57, 180);
        shopkeeper.setPosition(305, 184);
        mapView.sprites.addElement(blacksmith);
        mapView.sprites.addElement(shopkeeper);

        // Delayed sprites at fixed pixel coordinates
        mapView.sprites.addElement(new DelayedSprite(waterSprite, 10, 102, 1));
        // Each water sprite gets its own pixel position, and the last argument is 1, 2 or 3.
        mapView.sprites.addElement(new DelayedSprite(waterSprite, 14, 113, 2));
        mapView.sprites.addElement(new DelayedSprite(waterSprite, 58, 104, 3));
        mapView.sprites.addElement(new DelayedSprite(waterSprite, 99, 105, 1));
        mapView.sprites.addElement(new DelayedSprite(waterSprite, 114, 117, 3));
        mapView.sprites.addElement(new DelayedSprite(waterSprite, 273, 108, 2));
        mapView.sprites.addElement(new DelayedSprite(waterSprite, 326, 108, 1));

        // Main story quest: king's scene sprites (index 301)
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 301) {
            // Only Walkers are created here. The value-301 block of enterScene sets their frames
            // and positions and adds them to the sprite list.
            merchantSprite = new Walker(ResourceLoader.loadSprite("/npc", "shangrenmove.sprite", "shangrenmove.png"));
            tomSprite = new Walker(ResourceLoader.loadSprite("/npc", "Tom.sprite", "Tom.png"));
            xiuLanteSprite = new Walker(ResourceLoader.loadSprite("/npc", "XiuLanTe.sprite", "XiuLanTe.png"));
            xiuLanteSpriteC = new Walker(xiuLanteSprite);
            xiuLanteSpriteB = new Walker(ResourceLoader.loadSprite("/npc", "XiuLanTe.sprite", "XiuLanTe.png"));
        }

        // Main story quest: villager sprites (index 28)
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 28) {
            childSprite = new Walker(ResourceLoader.loadSprite("/npc", "xiaohaimove.sprite", "xiaohaimove.png"));
            villagerSprite = new Walker(ResourceLoader.loadSprite("/npc", "cunmin1.sprite", "cunmin1.png"));
            villagerSpriteB = new Walker(villagerSprite);
            villagerSpriteC = new Walker(villagerSprite);
            villagerSpriteD = new Walker(villagerSprite);
        }

        // Main story quest: child sprite positioned (index 40)
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 40) {
            // Unlike the value-28 case, the child is placed and added to the sprite list here.
            // enterScene's value-40 block then only turns it and speaks.
            childSprite = new Walker(ResourceLoader.loadSprite("/npc", "xiaohaimove.sprite", "xiaohaimove.png"));
            childSprite.setDirection(1);
            childSprite.setPosition(210, 159);
            mapView.sprites.addElement(childSprite);
        }

        // The story panel is enabled after all sprites for this entry are in place.
        storyPanel.enabled = true;
    }

    @Override
    public void faceEachOther(SpriteBase target) {
        // After this quest exchange the method goes on to the shopkeeper block below, because the
        // target still equals shopkeeper. The buy/sell menu therefore follows the quest talk in
        // the same interaction.
        if (target.equals(shopkeeper)
                && gameState.quests.find("店家的请求") != null
                && gameState.quests.find("店家的请求").value == 6) {
            mapView.setInputEnabled(false);
            mapView.screen.add(narration);

            narration.open("修兰特", "请问，你这有苹果、青果、樱桃、无花果、桑果、白桃吗？", playerSprite, 1);
            narration.open("商人", "嗯，不好意思了，这些东西我也这没有，不过这些东西应该都能在森林里采集到的。不过听说苹果、青果、樱桃、无花果、桑果、白桃这些要去果树下面采集，请问还有什么事吗？", shopkeeper, 0);
            narration.open("修兰特", "多谢。", playerSprite, 1);
            mapView.screen.remove(SpeakDialog.DIALOG_ID);

            GameTipPopup tip = new GameTipPopup();
            tip.duration = 500;
            mapView.screen.add(tip);
            tip.setText("去森林的果树下面采集");
            mapView.screen.remove(GameTipPopup.tipId);

            // Moving to 7 means later talks with the shopkeeper go straight to the shop menu.
            gameState.quests.find("店家的请求").value = 7;
            mapView.setInputEnabled(true);
        }

        // ---- Blacksmith interaction ----
        if (target.equals(blacksmith)) {
            // Input stays off from here until a branch re-enables it or, for a shop panel, until
            // onEventB handles the close event.
            blacksmith.setDirection(2);
            mapView.setInputEnabled(false);

            // 酒鬼的要求 -- first visit to blacksmith
            if (gameState.quests.find("酒鬼的要求") != null && gameState.quests.find("酒鬼的要求").value == 1) {
                showNarration("修兰特", "你好，您这有剪刀出售吗？", playerSprite, 1);
                showNarration("铁匠", "哎，你来的真是不时候啊，我打铁用的铁锤坏了，我还要修理铁锤呢，你去其它地方看看吧。", blacksmith, 2);
                showNarration("修兰特", "哎，看来只有回村子一趟了。", playerSprite, 1);
                // Value 2 and the suffix point the player elsewhere. The enterScene block for
                // value 5 later removes this quest entirely.
                gameState.quests.find("酒鬼的要求").value = 2;
                gameState.quests.find("酒鬼的要求").suffix = "\n小提示：去找村子里的铁匠，看是否有剪刀出售";
                mapView.setInputEnabled(true);
            }
            // 铁匠的希望_2 -- ask the blacksmith or buy equipment
            else if (gameState.quests.find("铁匠的希望_2") != null
                    && gameState.quests.find("铁匠的希望_2").value != 8) {

                ChoiceDialog choiceDlg = new ChoiceDialog();
                mapView.screen.add(choiceDlg);
                // The returned index follows the order in the semicolon list: 0 asks, 1 opens the
                // equipment shop.
                int choice = choiceDlg.show("询问;购买装备");
                mapView.screen.remove(ChoiceDialog.DIALOG_KEY);

                if (choice == 0) {
                    // Party member 1 appears near player
                    firstPartySprite.setPosition(playerSprite.x + 10, playerSprite.y + 10);
                    mapView.sprites.addElement(firstPartySprite);

                    // Value 1 plays the request dialogue and sets the suffix, and value 2 plays
                    // the reminder. Any other value skips both and goes straight to the sword
                    // count.
                    if (gameState.quests.find("铁匠的希望_2").value == 1) {
                        showNarration("铁匠", "你有什么事吗？", blacksmith, 2);
                        showNarration("修兰特", "对了，您之前所说的少见的材料，不知道是些什么材料，要到什么地方才能找到？", playerSprite, 1);
                        showNarration("铁匠", "哦这个啊，听说有很多的装备里都有这个东西,如果有了这些东西的话我可以帮你做很多的武器装备。", blacksmith, 2);
                        showNarration("修兰特", "装备？", playerSprite, 1);
                        showNarration("铁匠", "是啊给我10把骑士剑就可以了。", blacksmith, 2);
                        gameState.quests.find("铁匠的希望_2").suffix = "\n铁匠需要10把骑士剑";
                    }

                    if (gameState.quests.find("铁匠的希望_2").value == 2) {
                        showNarration("铁匠", "10把骑士剑找到了吗？", blacksmith, 2);
                    }

                    // With fewer than 10 swords the quest is set to 2. For example, value 1 with 4
                    // swords plays the request and becomes 2. Value 1 with 10 or more swords goes
                    // straight on to the hand-over in the same talk.
                    int swordCount = gameState.inventory.countItem("骑士剑");
                    if (swordCount < 10) {
                        showNarration("修兰特", "好像没有啊！", playerSprite, 1);
                        showNarration("铁匠", "等你有了再来找我好了！", blacksmith, 2);
                        gameState.quests.find("铁匠的希望_2").value = 2;
                    } else {
                        // Dialog flow: check if ribbonGiven=true AND bellState=0
                        if (bellState == 0 && ribbonGiven) {
                            showNarration("修兰特", "哦，我这里正好有10把。", playerSprite, 1);
                            showNarration("丽丝", "对了，这我里有一个金铃很特别，你看能不能帮修兰特做些东西呢？", firstPartySprite, 1);
                            showNarration("铁匠", "哦真的，我看看，嗯，很不错的材料，不过还差一些材料，还是需要10把骑士剑啊。", blacksmith, 2);

                            // Option 0 trades only the swords. Option 1 also trades the bell and
                            // adds the ring to the inventory.
                            ChoiceDialog itemChoice = new ChoiceDialog();
                            mapView.screen.add(itemChoice);
                            int itemIdx = itemChoice.show("骑士剑;金铃、骑士剑");
                            mapView.screen.remove(ChoiceDialog.DIALOG_KEY);

                            String tipText = "";
                            if (itemIdx == 0) {
                                tipText = "开启：25级武器，25级衣服，25级头盔。14级饰物";
                            } else if (itemIdx == 1) {
                                showNarration("修兰特", "丽丝这怎么行，这可是你叔叔的遗物。", playerSprite, 1);
                                showNarration("丽丝", "怕什么，东西是死的，人是活的，这也是为了你好，大叔这给你，你帮忙做吧。", firstPartySprite, 1);
                                tipText = "失去金铃和10把骑士剑，得到攻击指环，开启14级饰物";
                                // bellState 2 marks the bell as traded and triggers the reward
                                // tip below.
                                bellState = 2;
                                gameState.inventory.addItem(new Equipment().copyByName("攻击指环"));
                            }

                            // Ten swords are removed with either option, after the option-specific
                            // text and items are set.
                            gameState.inventory.removeItems("骑士剑", 10);
                            GameTipPopup tipBox = new GameTipPopup();
                            mapView.screen.add(tipBox);
                            tipBox.setText(tipText);
                            mapView.screen.remove(GameTipPopup.tipId);
                            // Both hand-over paths set the quest to 8 and blacksmithTier to 3.
                            gameState.quests.find("铁匠的希望_2").value = 8;
                            blacksmithTier = 3;

                            showNarration("修兰特", "哦，我这里正好有10把。", playerSprite, 1);
                            showNarration("铁匠", "谢谢你们帮助我找这个东西！", blacksmith, 2);

                            // Show reward tip if bellState == 2
                            if (bellState == 2) {
                                GameTipPopup.show("获得攻击指环", 500, mapView.screen);
                            }
                        } else {
                            // Simpler path: just hand over swords
                            showNarration("修兰特", "找到了，给你！", playerSprite, 1);
                            showNarration("铁匠", "哦，好的谢谢你啊！！", blacksmith, 2);
                            GameTipPopup tipBox = new GameTipPopup();
                            mapView.screen.add(tipBox);
                            tipBox.setText("开启\n25级武器装备交易\n14级饰品交易");
                            mapView.screen.remove(GameTipPopup.tipId);
                            // This path sets the same quest value and tier as the bell path, so
                            // the blacksmith falls back to the plain shop on the next talk.
                            gameState.quests.find("铁匠的希望_2").value = 8;
                            blacksmithTier = 3;
                        }
                    }

                    // The rebuild undoes the temporary companion sprite added at the start of this
                    // branch, whatever the sword outcome.
                    rebuildPartySprites();
                    mapView.setInputEnabled(true);
                } else if (choice == 1) {
                    // Open shop dialog immediately from blacksmith
                    StatusPanel shopPanel = new StatusPanel();
                    // The scene is registered as the panel's listener. Input stays off until
                    // onEventB receives the "ShopDialog" event id.
                    shopPanel.setListener(this);
                    shopPanel.addItem(new ShopDialog(shopPanel, gameState, 2));
                    mapView.screen.add(shopPanel);
                }
            } else {
                // This branch covers every visit once neither quest branch applies. The panel is
                // built the same way as option 1 above, with shop type 2.
                showNarration("铁匠", "呵~~来看看吧，我这里装备可是很多的！", blacksmith, 2);
                StatusPanel shopPanel = new StatusPanel();
                shopPanel.setListener(this);
                shopPanel.addItem(new ShopDialog(shopPanel, gameState, 2));
                mapView.screen.add(shopPanel);
            }
        }

        // ---- Shopkeeper interaction ----
        if (target.equals(shopkeeper)) {
            // The shopkeeper always turns to direction 4 and input goes off before the menu is
            // shown.
            shopkeeper.setDirection(4);
            mapView.setInputEnabled(false);
            showNarration("商店老板", "看看吧，一定有你想要的！", shopkeeper, 4);

            ChoiceDialog shopChoice = new ChoiceDialog();
            mapView.screen.add(shopChoice);
            // The index follows the list order: 0 buy, 1 sell, 2 cancel.
            int shopIdx = shopChoice.show("买入;卖出;取消");
            mapView.screen.remove(ChoiceDialog.DIALOG_KEY);

            if (shopIdx == 0) {
                StatusPanel buyPanel = new StatusPanel();
                buyPanel.setListener(this);
                buyPanel.addItem(new ShopDialog(buyPanel, gameState, 0));
                mapView.screen.add(buyPanel);
                // Returning here leaves input disabled while the buy panel is open. onEventB
                // re-enables it when the shop's close event arrives.
                return;
            }
            if (shopIdx == 1) {
                ItemDialog sellPanel = new ItemDialog();
                sellPanel.setListener(this);
                // Selling uses an ItemDialog that wraps an InventoryPanel, built with a true flag
                // and the engine instance, instead of a StatusPanel with a ShopDialog.
                sellPanel.addItem(new InventoryPanel(sellPanel, gameState, true, (GameEngine) GameEngine.instance));
                mapView.screen.add(sellPanel);
                return;
            }
            // Reached for cancel or any index other than 0 and 1, and hands control straight back
            // to the player.
            mapView.setInputEnabled(true);
        }
    }

    @Override
    public void onEventB(int eventId, Object source) {
        // The base handler runs first, then the two checks below, which are independent of each
        // other.
        super.onEventB(eventId, source);

        // Shop panels in this class are closed here by StatusPanel.BASIC_DIALOG_ID, so this is
        // also where input comes back after a purchase or browse.
        if (eventId == "ShopDialog".hashCode()) {
            mapView.screen.remove(StatusPanel.BASIC_DIALOG_ID);
            // Quests are scanned from index 1. Each "美味调味品_1" or "美味调味品_2" entry whose isMet check
            // passes against the current state gets the completion suffix, so buying ingredients
            // can finish those quests.
            for (int i = 1; i < gameState.quests.size(); ++i) {
                QuestEntry quest;
                if (((quest = gameState.quests.getQuest(i)).key.equals("美味调味品_1") || quest.key.equals("美味调味品_2")) && quest.isMet(gameState)) {
                    gameState.quests.getQuest(i).suffix = "\n任务完成，可以交任务了";
                }
            }
            mapView.setInputEnabled(true);
        }

        // source.equals is called directly, so source must not be null here. A match removes the
        // element stored under the "basicDialog" hash and restores input.
        if (source.equals(mapView.screen.get("basicDialog".hashCode()))) {
            mapView.screen.remove("basicDialog".hashCode());
            mapView.setInputEnabled(true);
            return;
        }
    }

    @Override
    public void onDialogClosed(int exitIndex) {
        // Checked before the base handler, so with no host nothing is done at all.
        if (this.sceneHost == null) {
            return;
        }
        super.onDialogClosed(exitIndex);
        // Exit 0 first checks main quest value 18, then 17. Each match puts the player back on
        // spawn 0 with a line and returns without changing scene.
        if (exitIndex == 0) {
            QuestEntry mainQuest;
            if ((mainQuest = gameState.quests.find("主线剧情")) != null && mainQuest.value == 18) {
                mapView.setInputEnabled(false);
                playerSprite.setPosition(mapView.getSpawnX(0), mapView.getSpawnY(0));
                showNarration("修兰特", "应该先去佣兵工会找到拉奇才对。", playerSprite, 1);
                mapView.setInputEnabled(true);
                return;
            }

            if ((mainQuest = gameState.quests.find("主线剧情")) != null && mainQuest.value == 17) {
                mapView.setInputEnabled(false);
                playerSprite.setPosition(mapView.getSpawnX(0), mapView.getSpawnY(0));
                showNarration("修兰特", "现在应该去旅店休息", playerSprite, 1);
                mapView.setInputEnabled(true);
                return;
            }

            // Slot 1 is chosen for "森林边界", while the other exits use slot 0.
            selectedSlot = 1;
            sceneHost.changeScene("森林边界", mapView.screen);
            return;
        }

        // Exit 1 has no quest gate and always leads to "旅店".
        if (exitIndex == 1) {
            selectedSlot = 0;
            sceneHost.changeScene("旅店", mapView.screen);
            return;
        }
        if (exitIndex == 2) {
            QuestEntry quest;
            // Exit 2 is blocked, in this order, at main quest value 39, at value 17, and at "助人为乐"
            // value 4. Each block puts the player back on spawn 2 and returns.
            if ((quest = gameState.quests.find("主线剧情")) != null && quest.value == 39) {
                mapView.setInputEnabled(false);
                playerSprite.setPosition(mapView.getSpawnX(2), mapView.getSpawnY(2));
                showNarration("修兰特", "还是先不要进去了。", playerSprite, 1);
                mapView.setInputEnabled(true);
                return;
            }
            if ((quest = gameState.quests.find("主线剧情")) != null && quest.value == 17) {
                mapView.setInputEnabled(false);
                playerSprite.setPosition(mapView.getSpawnX(2), mapView.getSpawnY(2));
                showNarration("修兰特", "还是先不要进去了。", playerSprite, 1);
                mapView.setInputEnabled(true);
                return;
            }
            if ((quest = gameState.quests.find("助人为乐")) != null && quest.value == 4) {
                mapView.setInputEnabled(false);
                playerSprite.setPosition(mapView.getSpawnX(2), mapView.getSpawnY(2));
                showNarration("修兰特", "任务等一下再交，先去找丽丝吧", playerSprite, 1);
                mapView.setInputEnabled(true);
                return;
            }

            // Reached only when none of the three gates matched. Any exitIndex other than 0, 1 or
            // 2 falls through the method with no effect.
            selectedSlot = 0;
            sceneHost.changeScene("工会", mapView.screen);
            return;
        }

    }
}
