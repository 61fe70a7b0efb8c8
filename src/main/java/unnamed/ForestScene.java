/*
 * Sets up the forest map, with its tree, flower and water decorations and a list of encounter
 * monster names, and plays scripted scenes that move the main story quest forward. Walker fields
 * are filled in run only for the quest value that needs them, so enterScene, onEventA and
 * updateMovement must run after run in the same visit or those fields are still null. The scenes
 * share the gameState quest records, the mapView sprite list and the input-enabled flag. Most
 * scenes turn input off and back on around their dialogue. openMainMenu counts beasts killed after
 * a won battle. onDialogClosed gates the four exits by story progress, and faceEachOther lets the
 * tree sell quest items through a charge confirmation.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;
import java.util.Vector;

/**
 * Forest map scene. Nearly every branch keys on the value of the quest "主线剧情": run loads the
 * NPCs a value needs, and enterScene, updateMovement and onEventA play the matching scene.
 */
public final class ForestScene extends MapScene {
    /**
     * faceEachOther compares the touched sprite with this reference to start the tree interaction,
     * so it must be the same object that run adds to the map.
     */
    private Sprite treeSprite; // 树木
    /**
     * Loaded only when the main quest value is 302 or 1. enterScene and onEventA use it only at
     * those values.
     */
    private Walker tomNpc; // Tom
    private Walker merchantNpc; // 商人
    /**
     * Loaded for main quest value 4 and value 50. Both the merchant battle aftermath and the final
     * value-50 scene place it by hand.
     */
    private Walker blackKnightNpc; // 黑骑士
    private Walker lisiNpc; // Lisi
    /**
     * tomNpcCopy and tomNpcClone are created only at value 30. They walk in behind lisiNpc during
     * the mine-attack scene.
     */
    private Walker tomNpcCopy; // Tom副本
    private Walker tomNpcClone; // Tom副本
    /**
     * Loaded only at value 41. Its two steps at one spot hold the scene still before the child is
     * taken.
     */
    private Walker yeLangEnemy; // 野狼
    private Walker xiaohaiNpc; // 小孩
    private Walker nobleNpc; // 贵族
    /**
     * Starts null. run fills it only at value 50. updateMovement overwrites it with a different
     * skill sprite before copying it into effectSprite.
     */
    private Sprite lightEffectSprite = null; // 光效
    /**
     * Reused for every one-off effect. Each use builds a new Sprite, adds it to the map, plays it
     * through a SpriteManager and then removes it.
     */
    private Sprite effectSprite; // 特效

    // 构造函数，保存场景宿主
    public ForestScene(GameEngine engine) {
        // Only stores the host. All map and sprite loading waits until run.
        sceneHost = engine;
    }

    // 加载地图、遇敌列表和剧情所需的NPC
    public final void run() {
        // The map is loaded before its title is set and before any sprite is added to
        // mapView.sprites.
        mapView.loadMap("/map", "senlin1.map");
        mapView.title = "森林";
        treeSprite = ResourceLoader.loadSprite("/map", "tree.sprite", "tree2.png");
        // The tree sits at 282,141 on layer 0 and is the first sprite this method adds.
        treeSprite.setPosition(282, 141);
        treeSprite.layer = 0;
        mapView.sprites.addElement(treeSprite);
        // Emptying the list first means a second run rebuilds the encounter names instead of
        // adding to the old ones. Below main value 8 the list is left empty.
        enemyNames.removeAllElements();

        // 遇敌
        if (gameState.quests.find("主线剧情").value >= 8) {
            // Without guildJoined this adds 8 names, four of each monster. With it the list holds
            // 13, with the five mercenaries in the middle. Repeated names stay as separate
            // entries.
            enemyNames.addElement("魔虎");
            enemyNames.addElement("蘑菇怪");
            enemyNames.addElement("魔虎");
            enemyNames.addElement("蘑菇怪");
            if (guildJoined) {
                enemyNames.addElement("佣兵战士");
                enemyNames.addElement("佣兵牧师");
                enemyNames.addElement("佣兵弓箭手");
                enemyNames.addElement("佣兵盗贼");
                enemyNames.addElement("佣兵法师");
            }
            enemyNames.addElement("魔虎");
            enemyNames.addElement("蘑菇怪");
            enemyNames.addElement("魔虎");
            enemyNames.addElement("蘑菇怪");
        }

        // 花草树
        mapView.sprites.addElement(new DelayedSprite(flowerSprite, 85, 140, 1));
        mapView.sprites.addElement(new DelayedSprite(flowerSprite, 120, 126, 2));
        mapView.sprites.addElement(new DelayedSprite(flowerSprite, 139, 81, 1));
        mapView.sprites.addElement(new DelayedSprite(flowerSprite, 42, 264, 3));
        mapView.sprites.addElement(new DelayedSprite(flowerSprite, 151, 267, 1));
        mapView.sprites.addElement(new DelayedSprite(flowerSprite, 273, 266, 2));
        mapView.sprites.addElement(new DelayedSprite(flowerSprite, 317, 258, 1));
        mapView.sprites.addElement(new DelayedSprite(waterSprite, 268, 57, 1));
        mapView.sprites.addElement(new DelayedSprite(waterSprite, 246, 131, 2));
        mapView.sprites.addElement(new DelayedSprite(waterSprite, 243, 229, 3));

        // 根据剧情状态创建Tom NPC
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 302) {
            tomNpc = new Walker(ResourceLoader.loadSprite("/npc", "Tom.sprite", "Tom.png"));
        }
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 1) {
            tomNpc = new Walker(ResourceLoader.loadSprite("/npc", "Tom.sprite", "Tom.png"));
        }

        // 创建商人和黑骑士NPC
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 4) {
            // Value 4 needs both the merchant and the black knight. The battle in updateMovement
            // places both of them.
            merchantNpc = new Walker(ResourceLoader.loadSprite("/npc", "shangrenmove.sprite", "shangrenmove.png"));
            blackKnightNpc = new Walker(ResourceLoader.loadSprite("/npc", "heiqishimove.sprite", "heiqishimove.png"));
        }

        // 创建Lisi和Tom副本NPC
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 30) {
            lisiNpc = new Walker(ResourceLoader.loadSprite("/npc", "Lisi.sprite", "Lisi.png"));
            // Each of the four byte indices 0 to 3 is mapped to the int of the same number. The
            // two Toms below get the same mapping.
            lisiNpc.setFrame((byte) 0, 0);
            lisiNpc.setFrame((byte) 1, 1);
            lisiNpc.setFrame((byte) 2, 2);
            lisiNpc.setFrame((byte) 3, 3);
            tomNpcCopy = new Walker(ResourceLoader.loadSprite("/npc", "Tom.sprite", "Tom.png"));
            tomNpcCopy.setFrame((byte) 0, 0);
            tomNpcCopy.setFrame((byte) 1, 1);
            tomNpcCopy.setFrame((byte) 2, 2);
            tomNpcCopy.setFrame((byte) 3, 3);
            // The second Tom is built from the first one's sprite rather than loaded from the
            // files again.
            tomNpcClone = new Walker(tomNpcCopy);
            tomNpcClone.setFrame((byte) 0, 0);
            tomNpcClone.setFrame((byte) 1, 1);
            tomNpcClone.setFrame((byte) 2, 2);
            tomNpcClone.setFrame((byte) 3, 3);
        }

        // 创建野狼和小孩NPC
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 41) {
            // The wolf comes from the battle-enemy sprite folder, while the child comes from the
            // NPC folder.
            yeLangEnemy = new Walker(ResourceLoader.loadSprite("/warEnemy", "lang.sprite", "yeLang.png"));
            xiaohaiNpc = new Walker(ResourceLoader.loadSprite("/npc", "xiaohaimove.sprite", "xiaohaimove.png"));
        }

        // 创建贵族NPC
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 50) {
            // Input is turned off here already, but enterScene first turns it back on after
            // super.enterScene and then turns it off again at the value-50 block.
            mapView.setInputEnabled(false);
            nobleNpc = new Walker(ResourceLoader.loadSprite("/npc", "shangrenmove.sprite", "shangrenmove.png"));
            blackKnightNpc = new Walker(ResourceLoader.loadSprite("/npc", "heiqishimove.sprite", "heiqishimove.png"));
            // This light sprite is used only by the value-50 ending in enterScene, which copies it
            // into effectSprite.
            lightEffectSprite = ResourceLoader.loadSprite("/skills", "light.sprite", "light.png");
        }

        // Set at the end of every run, whatever the quest value.
        storyPanel.enabled = true;
    }

    // 进入场景时调用
    public final void enterScene() {
        // super runs first and input is then turned on. Every story block below starts with input
        // on and handles turning it off and on by itself.
        super.enterScene();
        mapView.setInputEnabled(true);

        // 处理特定剧情状态
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 302) {
            mapView.setInputEnabled(false);
            // The player sprite is removed and the camera follows Tom, so only Tom walks in this
            // scene.
            mapView.sprites.removeElement(playerSprite);
            SaveGame.setDirectionFrames(tomNpc);
            tomNpc.setDirection(1);
            tomNpc.setPosition(138, 172);
            mapView.sprites.addElement(tomNpc);
            setTrackedSprite(tomNpc);
            GameTipPopup tip = new GameTipPopup();
            mapView.screen.add(tip);
            tip.setText("五年以后");
            // Each tip in this file follows the same steps: add a GameTipPopup, set its text, then
            // remove it by GameTipPopup.tipId.
            mapView.screen.remove(GameTipPopup.tipId);
            // Tom walks from 138,172 to 98,172, which is 40 pixels to the left along one row.
            drawPath(tomNpc, this, new int[][]{{138, 172, 0}, {98, 172, 2}}, (byte) 2, (byte) 2, 2);
            ActionSequence sequence;
            (sequence = new ActionSequence("m1".hashCode())).setBlocking(true);
            sequence.add(tomNpc);
            mapView.screen.add(sequence);
            sequence.start();
            mapView.screen.remove("m1".hashCode());
            mapView.screen.add(narration);
            showNarration("修兰", "天色都这么晚了，娜娜应该等急了吧，今天打到那么多猎物，够吃一段时间了！这种生活真是很舒服啊。。。。。", tomNpc, 1);
            mapView.screen.remove(SpeakDialog.DIALOG_ID);
            // The value moves to 303 and selectedSlot is set to -1 before the scene changes to 民居.
            gameState.quests.find("主线剧情").value = 303;
            selectedSlot = -1;
            sceneHost.changeScene("民居", mapView.screen);
            return;
        }

        // No return and no value change here. Tom walks a three-point path, and the value moves on
        // to 2 only when onEventA receives Tom.
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 1) {
            mapView.setInputEnabled(false);
            mapView.sprites.removeElement(playerSprite);
            // Frames 1 to 3 are mapped here, while frame 0 keeps whatever the loaded sprite had.
            // The value-302 block instead calls SaveGame.setDirectionFrames.
            tomNpc.setFrame((byte) 1, 1);
            tomNpc.setFrame((byte) 2, 2);
            tomNpc.setFrame((byte) 3, 3);
            tomNpc.setDirection(1);
            tomNpc.setPosition(158, 13);
            mapView.sprites.addElement(tomNpc);
            setTrackedSprite(tomNpc);
            // The path goes from 158,13 down to 158,172 and then to 119,166.
            drawPath(tomNpc, this, new int[][]{{158, 13, 0}, {158, 172, 0}, {119, 166, 0}}, (byte) 1, (byte) 1, 2);
        }

        // Only a tip is shown and the value stays 4, so the trigger in updateMovement stays armed
        // for this visit.
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 4) {
            mapView.setInputEnabled(false);
            GameTipPopup tip = new GameTipPopup();
            mapView.screen.add(tip);
            tip.setText("才和师傅吵了一架，先去散散心");
            mapView.screen.remove(GameTipPopup.tipId);
            mapView.setInputEnabled(true);
        }

        // Value 22 walks the player from 330,156 left to 194,156, then to 139, to 187 and back to
        // 156. After that the two party members walk in, and the scene ends at value 23 with a new
        // quest hint.
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 22) {
            mapView.setInputEnabled(false);
            playerSprite.setPosition(330, 156);
            playerSprite.setDirection(2);
            secondPartySprite.setPosition(237, 93);
            firstPartySprite.setPosition(237, 68);
            secondPartySprite.setDirection(2);
            firstPartySprite.setDirection(2);
            ActionSequence sequence;
            (sequence = new ActionSequence("m1".hashCode())).setBlocking(true);
            playerSprite.resetPath();
            // The first step repeats the position just set, so the walk starts where setPosition
            // put the player.
            playerSprite.getPath().add(new MoveStep(330, 156, 1, 1, 2, 10));
            playerSprite.getPath().add(new MoveStep(194, 156, 1, 1, 2, 5));
            playerSprite.getPath().add(new MoveStep(194, 139, 1, 1, 0, 5));
            playerSprite.getPath().add(new MoveStep(194, 187, 1, 1, 1, 5));
            playerSprite.getPath().add(new MoveStep(194, 156, 1, 1, 0, 5));
            sequence.add(playerSprite);
            mapView.screen.add(sequence);
            sequence.start();
            mapView.screen.remove("m1".hashCode());
            showNarration("修兰特", "大家都好好的找找，应该就在这附近。", playerSprite, 1);
            // The party sprites are added only after the player's walk and first line, so they
            // appear at 237,93 and 237,68 at that point.
            mapView.sprites.addElement(secondPartySprite);
            mapView.sprites.addElement(firstPartySprite);
            ActionSequence sequence2;
            (sequence2 = new ActionSequence("m1".hashCode())).setBlocking(true);
            firstPartySprite.resetPath();
            // The starting step reads the sprite's current x and y, so it matches the setPosition
            // calls made above.
            firstPartySprite.getPath().add(new MoveStep(firstPartySprite.x, firstPartySprite.y, 1, 1, 2, 0));
            firstPartySprite.getPath().add(new MoveStep(220, 137, 1, 1, 1, 5));
            secondPartySprite.resetPath();
            secondPartySprite.getPath().add(new MoveStep(secondPartySprite.x, secondPartySprite.y, 1, 1, 0, 5));
            secondPartySprite.getPath().add(new MoveStep(190, 127, 1, 1, 1, 5));
            sequence2.add(firstPartySprite);
            sequence2.add(secondPartySprite);
            mapView.screen.add(sequence2);
            sequence2.start();
            mapView.screen.remove("m1".hashCode());
            mapView.screen.add(narration);
            narration.open("修兰特", "怎么了？", playerSprite, 1);
            narration.open("丽丝", "找到了，你看。", firstPartySprite, 1);
            narration.open("修兰特", "那好，我们回去吧。", playerSprite, 1);
            mapView.screen.remove(SpeakDialog.DIALOG_ID);
            rebuildPartySprites();
            gameState.quests.find("主线剧情").value = 23;
            gameState.quests.find("主线剧情").prefix = "回工会，看看小女孩还在不在，把手镯交给她。";
            mapView.setInputEnabled(true);
        }

        // Value 30 brings in lisiNpc (speaking as the miner) and the two Toms from the top of the
        // map, then starts a fight against two identical bandit units.
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 30) {
            mapView.setInputEnabled(false);
            playerSprite.setPosition(134, 166);
            lisiNpc.setPosition(163, 32);
            lisiNpc.setDirection(1);
            tomNpcCopy.setPosition(158, 10);
            tomNpcCopy.setDirection(1);
            tomNpcClone.setPosition(179, 10);
            tomNpcClone.setDirection(1);
            mapView.sprites.addElement(lisiNpc);
            mapView.sprites.addElement(tomNpcCopy);
            mapView.sprites.addElement(tomNpcClone);
            playerSprite.setDirection(1);
            ActionSequence sequence;
            (sequence = new ActionSequence("work".hashCode())).setBlocking(true);
            lisiNpc.resetPath();
            // Each walker first gets a step at its own current spot. lisiNpc then walks to
            // 141,186, next to the player at 134,166.
            lisiNpc.getPath().add(new MoveStep(lisiNpc.x, lisiNpc.y, 2, 2, 1, 10));
            lisiNpc.getPath().add(new MoveStep(141, 186, 2, 2, 0, 50));
            tomNpcCopy.resetPath();
            tomNpcCopy.getPath().add(new MoveStep(tomNpcCopy.x, tomNpcCopy.y, 1, 1, 1, 10));
            tomNpcCopy.getPath().add(new MoveStep(tomNpcCopy.x, 120, 1, 1, 1, 10));
            tomNpcCopy.getPath().add(new MoveStep(117, 127, 1, 1, 1, 50));
            tomNpcClone.resetPath();
            tomNpcClone.getPath().add(new MoveStep(tomNpcClone.x, tomNpcClone.y, 1, 1, 1, 10));
            tomNpcClone.getPath().add(new MoveStep(tomNpcClone.x, 130, 1, 1, 1, 10));
            tomNpcClone.getPath().add(new MoveStep(154, 143, 1, 1, 1, 50));
            sequence.add(lisiNpc);
            sequence.add(tomNpcCopy);
            sequence.add(tomNpcClone);
            mapView.screen.add(sequence);
            sequence.start();
            mapView.screen.remove("work".hashCode());
            mapView.screen.add(narration);
            narration.open("矿工", "救，救救我，我是矿井的工作人员，盗匪们又来袭击矿井了。", lisiNpc, 1);
            narration.open("修兰特", "你快去通知警卫队，这里有我们。", playerSprite, 1);
            mapView.screen.remove(SpeakDialog.DIALOG_ID);
            EnemyUnit bandit1 = new EnemyUnit(32, "盗匪", gameState);
            EnemyUnit bandit2 = new EnemyUnit(32, "盗匪", gameState);
            Vector vector;
            (vector = new Vector<>()).addElement(bandit1);
            vector.addElement(bandit2);
            String s;
            // The returned text decides the branch. The win branch shows it in a tip and sets the
            // value to 32, and the other branch calls handleDefeat.
            if ((s = runBattle(vector)) != "") {
                // The player sprite is added back to the map list before the result tip.
                mapView.sprites.addElement(playerSprite);
                GameTipPopup tip;
                (tip = new GameTipPopup()).duration = 200;
                mapView.screen.add(tip);
                tip.setText(s);
                mapView.screen.remove(GameTipPopup.tipId);
                gameState.quests.find("主线剧情").value = 32;
                gameState.quests.find("主线剧情").prefix = "继续前往，并到矿洞的深处看看。";
                playerSprite.setDirection(0);
            } else {
                handleDefeat();
            }
            mapView.setInputEnabled(true);
        }

        // Both 37 and 38 lead to the same short talk and end at 39.
        if (gameState.quests.find("主线剧情") != null
                && (gameState.quests.find("主线剧情").value == 37 || gameState.quests.find("主线剧情").value == 38)) {
            mapView.setInputEnabled(false);
            mapView.sprites.addElement(secondPartySprite);
            secondPartySprite.setPosition(183, 127);
            playerSprite.setPosition(143, 127);
            secondPartySprite.setDirection(2);
            playerSprite.setDirection(3);
            showNarration("法克", "现在怎么办呢？", secondPartySprite, 1);
            showNarration("修兰特", "我们先回旅店看看情况吧。", playerSprite, 1);
            rebuildPartySprites();
            gameState.quests.find("主线剧情").value = 39;
            gameState.quests.find("主线剧情").prefix = "回城里的旅店看看情况吧。";
            mapView.setInputEnabled(true);
        }

        // Value 41 shows the child and the first party member with the player, then brings in the
        // wolf beside the child at 153,215.
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 41) {
            mapView.setInputEnabled(false);
            firstPartySprite.setDirection(1);
            firstPartySprite.setPosition(164, 188);
            playerSprite.setDirection(2);
            playerSprite.setPosition(175, 200);
            xiaohaiNpc.setPosition(147, 199);
            xiaohaiNpc.setDirection(3);
            mapView.sprites.addElement(xiaohaiNpc);
            mapView.sprites.addElement(firstPartySprite);
            showNarration("修兰特", "蜜赛儿，你要小心哦！", playerSprite, 1);
            showNarration("蜜赛儿", "知道了。", xiaohaiNpc, 1);
            yeLangEnemy.setPosition(153, 215);
            yeLangEnemy.setDirection(0);
            mapView.sprites.addElement(yeLangEnemy);
            ActionSequence sequence;
            (sequence = new ActionSequence("move".hashCode())).setBlocking(true);
            yeLangEnemy.resetPath();
            // Both steps hold the wolf at the same spot, so the blocking sequence works only as a
            // pause before the child's cry.
            yeLangEnemy.getPath().add(new MoveStep(yeLangEnemy.x, yeLangEnemy.y, 1, 1, 0, 20));
            yeLangEnemy.getPath().add(new MoveStep(yeLangEnemy.x, yeLangEnemy.y, 1, 1, 0, 20));
            sequence.add(yeLangEnemy);
            mapView.screen.add(sequence);
            sequence.start();
            mapView.screen.remove("move".hashCode());
            showNarration("蜜赛儿", "啊…………", xiaohaiNpc, 1);
            // The wolf and the child are removed together, which makes the scene show the child
            // being carried off.
            mapView.sprites.removeElement(yeLangEnemy);
            mapView.sprites.removeElement(xiaohaiNpc);
            playerSprite.setDirection(1);
            showNarration("修兰特", "快追！怪物向森林深处去了！", playerSprite, 1);
            rebuildPartySprites();
            gameState.quests.find("主线剧情").value = 42;
            gameState.quests.find("主线剧情").prefix = "蜜赛儿被怪物抓走了，快跟到森林深处看一看！";
            mapView.setInputEnabled(true);
        }

        // Value 50 is the last block. It ends at value 51, rolls the closing text and then calls
        // handleDefeat.
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 50) {
            mapView.setInputEnabled(false);
            mapView.sprites.removeElement(playerSprite);
            // The player sprite is removed and the camera follows the noble for the whole scene.
            setTrackedSprite(nobleNpc);
            nobleNpc.setDirection(1);
            nobleNpc.setPosition(177, 276);
            mapView.sprites.addElement(nobleNpc);
            mapView.screen.add(narration);
            narration.open("伯爵", "你们等着，我回到亲皇大人的身边一定要你们的好看。", nobleNpc, 1);
            narration.open("黑骑士", "你不会再有机会了。", blackKnightNpc, 1);
            narration.open("伯爵", "谁？？！！", nobleNpc, 1);
            nobleNpc.setDirection(0);
            blackKnightNpc.setDirection(1);
            blackKnightNpc.setPosition(177, 243);
            mapView.sprites.addElement(blackKnightNpc);
            narration.open("伯爵", "啊…………", nobleNpc, 1);
            // This uses lightEffectSprite from run for value 50. A new Sprite is made from it
            // so it can be added to the map on its own.
            effectSprite = new Sprite(lightEffectSprite);
            effectSprite.setPosition(177, 276);
            mapView.sprites.addElement(effectSprite);
            SpriteManager manager;
            (manager = new SpriteManager()).addChild(effectSprite);
            mapView.screen.add(manager);
            manager.start();
            mapView.screen.remove(SpriteManager.managerId);
            mapView.sprites.removeElement(effectSprite);
            mapView.sprites.removeElement(nobleNpc);
            narration.open("黑骑士", "没想到小鹰已经开始飞翔了，我也应该安排一下，不然，小鹰可拿不到那几件东西。", blackKnightNpc, 1);
            mapView.screen.remove(SpeakDialog.DIALOG_ID);
            mapView.sprites.removeElement(blackKnightNpc);
            // The value becomes 51 before the scroll text starts.
            gameState.quests.find("主线剧情").value = 51;
            ScrollTextScene scroll = new ScrollTextScene("故事结局",
                    "修兰特众人接受了公主的邀请前往了皇都，在皇都之中，除了感谢之外还会有什么在等待着他们呢？",
                    false);
            mapView.screen.add(scroll);
            scroll.start();
            mapView.screen.remove(ScrollTextScene.GAME_ROLL_ID);
            handleDefeat();
        }
    }

    // 处理事件回调
    public final void onEventA(int eventId, Object data) {
        // super is called first. The check then needs the event data to be tomNpc itself while the
        // value is 1.
        super.onEventA(eventId, data);
        if (data.equals(tomNpc) && gameState.quests.find("主线剧情").value == 1) {
            showNarration("修兰", "天色都这么晚了，娜娜应该等急了吧。", tomNpc, 1);
            // The value moves from 1 to 2 before the scene changes, so the Tom scene is not
            // started again on return.
            gameState.quests.find("主线剧情").value = 2;
            sceneHost.changeScene("民居", mapView.screen);
        }
    }

    // 更新移动
    public final void updateMovement() {
        super.updateMovement();
        // This check runs on every movement update. It fires once the player is at x >= 131 and y
        // >= 136 while the value is 4; for example 140,140 fires and 120,140 does not.
        if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 4
                && playerSprite.x >= 131 && playerSprite.y >= 136) {
            mapView.setInputEnabled(false);
            playerSprite.setDirection(1);
            // The player is snapped to 146,138 so the eavesdrop scene always starts from the same
            // spot.
            playerSprite.setPosition(146, 138);
            // The camera follows the merchant during the overheard talk and goes back to the
            // player afterwards.
            setTrackedSprite(merchantNpc);
            merchantNpc.setPosition(273, 245);
            mapView.sprites.addElement(merchantNpc);
            merchantNpc.setDirection(2);
            mapView.screen.add(narration);
            narration.open("神秘人", "交待你的事给我记住了，我不希望出现任何差错。", merchantNpc, 0);
            narration.open("商人", "属下明白。", merchantNpc, 1);
            narration.open("商人", "谁？！", merchantNpc, 1);
            mapView.screen.remove(SpeakDialog.DIALOG_ID);
            setTrackedSprite(playerSprite);
            playerSprite.setDirection(3);
            merchantNpc.setDirection(2);
            // The merchant is placed 25 pixels to the right of the player; with the player at
            // 146,138 that is 171,138.
            merchantNpc.setPosition(playerSprite.x + 25, playerSprite.y);
            showNarration("商人", "哼！既然让你听到了，那就只有让你消失！", merchantNpc, 1);
            // The value is set to 6 before the battle, so a loss still leaves 6 and this trigger
            // cannot fire again.
            gameState.quests.find("主线剧情").value = 6;
            GameTipPopup.show("商场中的特殊装备可以增加自身速度", 500, mapView.screen);
            EnemyUnit merchantEnemy = new EnemyUnit(32, "商人", gameState);
            Vector vector;
            (vector = new Vector<>()).addElement(merchantEnemy);
            String s;
            if ((s = runBattle(vector)) != "") {
                GameTipPopup tip;
                (tip = new GameTipPopup()).duration = 200;
                mapView.screen.add(tip);
                tip.setText(s);
                mapView.screen.remove(GameTipPopup.tipId);
                playerSprite.setDirection(3);
                merchantNpc.setDirection(2);
                mapView.sprites.addElement(playerSprite);
                mapView.sprites.addElement(merchantNpc);
                showNarration("修兰特", "哼……", playerSprite, 1);
                playerSprite.setDirection(2);
                // The field now holds a different skill sprite, and the copy below is the one
                // drawn 5 pixels right of the player.
                lightEffectSprite = ResourceLoader.loadSprite("/skills", "shizizhan.sprite", "shizizhan.png");
                effectSprite = new Sprite(lightEffectSprite);
                effectSprite.setPosition(playerSprite.x + 5, playerSprite.y);
                mapView.sprites.addElement(effectSprite);
                SpriteManager manager;
                (manager = new SpriteManager()).addChild(effectSprite);
                mapView.screen.add(manager);
                manager.start();
                mapView.screen.remove(SpriteManager.managerId);
                mapView.sprites.removeElement(effectSprite);
                playerSprite.setDirection(3);
                mapView.screen.add(narration);
                narration.open("修兰特", "为什么？为什么要偷袭我？", playerSprite, 1);
                narration.open("商人", "小子，下辈子先学会怎么分别装死和真死吧！", merchantNpc, 1);
                narration.open("黑骑士", "记住今天这个教训。", blackKnightNpc, 1);
                mapView.screen.remove(SpeakDialog.DIALOG_ID);
                // A new light sprite is loaded for each flash instead of reusing
                // lightEffectSprite.
                effectSprite = new Sprite(ResourceLoader.loadSprite("/skills", "light.sprite", "light.png"));
                effectSprite.setPosition(164, 95);
                mapView.sprites.addElement(effectSprite);
                SpriteManager manager2;
                (manager2 = new SpriteManager()).addChild(effectSprite);
                mapView.screen.add(manager2);
                manager2.start();
                mapView.screen.remove(SpriteManager.managerId);
                mapView.sprites.removeElement(effectSprite);
                blackKnightNpc.setPosition(164, 95);
                blackKnightNpc.setDirection(1);
                mapView.sprites.addElement(blackKnightNpc);
                playerSprite.setDirection(0);
                merchantNpc.setDirection(0);
                effectSprite = new Sprite(ResourceLoader.loadSprite("/skills", "light.sprite", "light.png"));
                effectSprite.setPosition(merchantNpc.x, merchantNpc.y);
                mapView.sprites.addElement(effectSprite);
                SpriteManager manager3;
                (manager3 = new SpriteManager()).addChild(effectSprite);
                mapView.screen.add(manager3);
                manager3.start();
                mapView.screen.remove(SpriteManager.managerId);
                mapView.sprites.removeElement(effectSprite);
                // After the second flash the merchant is moved 10 pixels right and 10 pixels down.
                merchantNpc.setPosition(merchantNpc.x + 10, merchantNpc.y + 10);
                mapView.screen.add(narration);
                narration.open("商人", "你，你是什么人。", merchantNpc, 1);
                narration.open("黑骑士", "我是谁不重要，重要的是你伤害了我的徒弟。", blackKnightNpc, 1);
                narration.open("修兰特", "师……师傅。", playerSprite, 1);
                narration.open("黑骑士", "这里没有什么事。先回去找那个小牧师治好你的伤吧。", blackKnightNpc, 1);
                mapView.screen.remove(SpeakDialog.DIALOG_ID);
                // The value becomes 7 and selectedSlot is set to 0 before the scene changes to 民居.
                gameState.quests.find("主线剧情").value = 7;
                selectedSlot = 0;
                sceneHost.changeScene("民居", mapView.screen);
            } else {
                handleDefeat();
            }
            // This runs after either the win or the defeat branch. It turns input on and removes
            // any dialog left open.
            mapView.setInputEnabled(true);
            mapView.screen.remove(SpeakDialog.DIALOG_ID);
        }
    }

    // 战斗胜利后更新任务进度
    public final void openMainMenu() {
        // The battleWon flag is cleared at once, so the kill count runs only once for each won
        // battle.
        super.openMainMenu();
        if (battleWon) {
            battleWon = false;
            // The count applies only while 赶跑野兽 is at value 1, and the quest object is treated as
            // a CollectQuest.
            if (gameState.quests.find("赶跑野兽") != null && gameState.quests.find("赶跑野兽").value == 1) {
                CollectQuest collectQuest = (CollectQuest) gameState.quests.find("赶跑野兽");

                // Each unit of the last battle named 魔虎, 蘑菇怪 or 野狼 adds one to slot 0.
                for (int index = 0; index < battleUnits.size(); index++) {
                    EnemyUnit enemy;
                    if ((enemy = (EnemyUnit) battleUnits.elementAt(index)).name.equals("魔虎") || enemy.name.equals("蘑菇怪") || enemy.name.equals("野狼")) {
                        // The count goes up by one and is capped at the required amount. With 5
                        // required, 4 becomes 5 and 5 stays 5.
                        collectQuest.collected[0] = collectQuest.collected[0] + 1 >= collectQuest.required[0] ? collectQuest.required[0] : collectQuest.collected[0] + 1;
                    }
                }

                // isMet is checked only after every unit in the battle has been counted.
                if (collectQuest.isMet(gameState)) {
                    mapView.setInputEnabled(false);
                    // Each placed member goes at x 141, starting at y 152 and moving 20 lower for
                    // each one; three members end up at 152, 172 and 192.
                    int slotY = 152;
                    int partyCount = 0;
                    int hasLisi = 0;
                    Walker lastSprite = null;
                    String lastName = "";

                    playerSprite.setPosition(98, 176);
                    playerSprite.setDirection(3);

                    for (int index = 0; index < gameState.partyMembers.length; index++) {
                        // Only members with a nonzero partyStatus are placed and counted.
                        if (gameState.partyMembers[index].partyStatus != 0) {
                            if (gameState.partyMembers[index].name.equals("丽丝")) {
                                hasLisi = 1;
                            }
                            partyCount++;
                            gameState.partyMembers[index].mapSprite.setDirection(2);
                            gameState.partyMembers[index].mapSprite.setPosition(141, slotY);
                            mapView.sprites.addElement(gameState.partyMembers[index].mapSprite);
                            lastSprite = gameState.partyMembers[index].mapSprite;
                            lastName = gameState.partyMembers[index].name;
                            slotY += 20;
                        }
                    }

                    // With nobody placed the player speaks alone. Otherwise the talk depends on
                    // whether 丽丝 was among the placed members.
                    if (partyCount == 0) {
                        showNarration("修兰特", "嗯，应该没有了，先回去再说吧。", playerSprite, 1);
                    } else if (partyCount != 0 && hasLisi == 0) {
                        showNarration("修兰特", "嗯，大家四处看看，还有没有其它的野兽。", playerSprite, 1);
                        // The member placed last in the loop answers, using the name and sprite
                        // saved in the loop.
                        showNarration(lastName, "我看没有了！", lastSprite, 1);
                        showNarration("修兰特", "好，那我们走！", playerSprite, 1);
                        rebuildPartySprites();
                    } else if (partyCount != 0 && hasLisi != 0) {
                        showNarration("修兰特", "嗯，大家四处看看，还有没有其它的野兽。", playerSprite, 1);
                        // This branch gives 丽丝's lines to firstPartySprite and not to the
                        // mapSprite the loop placed for her.
                        showNarration("丽丝", "我觉得有些奇怪。", firstPartySprite, 1);
                        showNarration("修兰特", "怎么了？丽丝？", playerSprite, 1);
                        showNarration("丽丝", "它们身上没有魔力波动。", firstPartySprite, 1);
                        showNarration("修兰特", "……别太激动了，我一定会帮你报仇的。", playerSprite, 1);
                        rebuildPartySprites();
                    }

                    // The value becomes 2 and the hint is set in every branch once the quest is
                    // met.
                    gameState.quests.find("赶跑野兽").value = 2;
                    collectQuest.suffix = "\n提示：已经完成任务\n去工会找接待人交任务";
                    mapView.setInputEnabled(true);
                }
            }
        }

        // This check does not depend on battleWon and runs on every call. 酒鬼的要求 moves from 3 to 4
        // once isMet holds.
        if (gameState.quests.find("酒鬼的要求") != null && gameState.quests.find("酒鬼的要求").value == 3 && gameState.quests.find("酒鬼的要求").isMet(gameState)) {
            gameState.quests.find("酒鬼的要求").value = 4;
            gameState.quests.find("酒鬼的要求").suffix = "\n提示：可以交任务了";
        }
    }

    // 处理场景事件回调
    public final void onDialogClosed(int choice) {
        // super runs first. With no host the method returns before any exit is taken.
        super.onDialogClosed(choice);
        if (sceneHost == null) {
            return;
        }

        // Exit 0 is blocked at values 4 and 5 with a line and a reset to spawn point 0. Otherwise
        // it leads to 村庄 with selectedSlot 1.
        if (choice == 0) {
            if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 4) {
                playerSprite.setFrameIndex(0);
                mapView.setInputEnabled(false);
                showNarration("修兰特", "才和师傅吵了一架，先去散散心。", playerSprite, 1);
                mapView.setInputEnabled(true);
                playerSprite.setPosition(mapView.getSpawnX(0), mapView.getSpawnY(0));
                return;
            }

            if (gameState.quests.find("主线剧情") != null && gameState.quests.find("主线剧情").value == 5) {
                mapView.setInputEnabled(false);
                showNarration("修兰特", "还是去小河边看看吧！", playerSprite, 1);
                mapView.setInputEnabled(true);
                playerSprite.setPosition(mapView.getSpawnX(0), mapView.getSpawnY(0));
                return;
            }

            selectedSlot = 1;
            sceneHost.changeScene("村庄", mapView.screen);
            return;
        }

        if (choice == 1) {
            // Exit 1 stays closed below value 14 and sends the player back to spawn point 1.
            if (gameState.quests.find("主线剧情").value < 14) {
                mapView.setInputEnabled(false);
                showNarration("修兰特", "还是做正事吧", playerSprite, 1);
                mapView.setInputEnabled(true);
                playerSprite.setPosition(mapView.getSpawnX(1), mapView.getSpawnY(1));
                return;
            }

            selectedSlot = 0;
            sceneHost.changeScene("森林边界", mapView.screen);
            return;
        }

        if (choice == 2) {
            // Exit 2 stays closed below value 30 and sends the player back to spawn point 2. From
            // 30 on it leads to 洞穴1.
            if (gameState.quests.find("主线剧情").value < 30) {
                mapView.setInputEnabled(false);
                showNarration("修兰特", "那里很危 险还是不要进去了", playerSprite, 1);
                mapView.setInputEnabled(true);
                playerSprite.setPosition(mapView.getSpawnX(2), mapView.getSpawnY(2));
                return;
            }

            selectedSlot = 0;
            sceneHost.changeScene("洞穴1", mapView.screen);
            return;
        }

        // Exit 3 has no story gate and always leads to 森林小道.
        if (choice == 3) {
            selectedSlot = 1;
            sceneHost.changeScene("森林小道", mapView.screen);
            return;
        }

        // Any other choice is passed to super a second time.
        super.onDialogClosed(choice);
    }

    // 处理碰撞事件
    public final void faceEachOther(SpriteBase sprite) {
        // Only the tree sprite starts this interaction; other sprites fall through without turning
        // off input.
        if (sprite.equals(treeSprite)) {
            mapView.setInputEnabled(false);
            Object reply = null;

            // Only the first quest that exists is looked at. If 店家的请求 exists but is not at value
            // 7, nothing happens, even when 酒鬼的要求 is present.
            if (gameState.quests.find("店家的请求") != null) {
                int result;
                // The && means the charge confirmation is shown only at value 7, and the items are
                // given only when it returns 1.
                if (gameState.quests.find("店家的请求").value == 7
                        && (result = ConfirmScreen.confirmSmsCharge(
                                "交纳2元采集苹果、青果、樱桃、无花果、桑果、白桃。各X2，复合弓X1，是否确定？\r\n(左软件确定)",
                                "购买任务物品", mapView.screen, 2)) == 1) {
                    GameTipPopup.show("操作成功！", 500, mapView.screen);
                    GameTipPopup.show("得到苹果、青果、樱桃、无花果、桑果、白桃。各X2，复合弓X1", 500, mapView.screen);

                    // Two passes of seven consumables give 14 items, and one 复合弓 is added after
                    // the loop.
                    for (int count = 0; count < 2; count++) {
                        gameState.inventory.addItem(new ConsumableItem().copyByName("苹果"));
                        gameState.inventory.addItem(new ConsumableItem().copyByName("红果"));
                        gameState.inventory.addItem(new ConsumableItem().copyByName("青果"));
                        gameState.inventory.addItem(new ConsumableItem().copyByName("樱桃"));
                        gameState.inventory.addItem(new ConsumableItem().copyByName("无花果"));
                        gameState.inventory.addItem(new ConsumableItem().copyByName("桑果"));
                        gameState.inventory.addItem(new ConsumableItem().copyByName("白桃"));
                    }

                    gameState.inventory.addItem(new Equipment().copyByName("复合弓"));
                    // The quest moves to value 8 only if isMet holds after the items are added.
                    if (gameState.quests.find("店家的请求").isMet(gameState)) {
                        gameState.quests.find("店家的请求").suffix = "\n任务完成，找旅店老板";
                        gameState.quests.find("店家的请求").value = 8;
                    }
                }
            } else if (gameState.quests.find("酒鬼的要求") != null) {
                int result;
                if (gameState.quests.find("酒鬼的要求").value == 3
                        && (result = ConfirmScreen.confirmSmsCharge("采集红果交纳2元，是否确定？\r\n(左软件确定)",
                                "购买任务物品", mapView.screen, 2)) == 1) {
                    GameTipPopup.show("操作成功！", 500, mapView.screen);
                    GameTipPopup.show("得到红果X10\r\n骑士剑X1", 500, mapView.screen);

                    // Ten 红果 are added, and then one 骑士剑.
                    for (int count = 0; count < 10; count++) {
                        gameState.inventory.addItem(new ConsumableItem().copyByName("红果"));
                    }

                    gameState.inventory.addItem(new Equipment().copyByName("骑士剑"));
                    // The value moves to 4 only if isMet holds after the items are added.
                    if (gameState.quests.find("酒鬼的要求").isMet(gameState)) {
                        gameState.quests.find("酒鬼的要求").suffix = "\n任务完成，回工会交任务";
                        gameState.quests.find("酒鬼的要求").value = 4;
                    }
                }
            } else {
                // This plain tip shows only when neither quest exists.
                GameTipPopup tip = new GameTipPopup();
                mapView.screen.add(tip);
                tip.setText("好多的水果啊");
                mapView.screen.remove(GameTipPopup.tipId);
            }

            // Input comes back on after every branch of the tree interaction, including when the
            // player declines the charge.
            mapView.setInputEnabled(true);
        }
    }
}
