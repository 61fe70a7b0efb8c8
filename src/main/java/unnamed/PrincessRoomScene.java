/*
 * Princess room scene whose cutscene and boss fight play only while the main-story quest value is
 * 48. At that value, run loads the map and builds the princess and count walkers. enterScene then
 * scripts dialogue, a walk-in and a battle with the count. On a win it plays the farewell
 * dialogue, sets the quest to 50 and moves to the forest scene; on a loss handleDefeat runs
 * instead.
 */
package unnamed;

import java.util.Vector;

import Easygame.yl2.main.GameEngine;

/**
 * 公主房场景
 */
public final class PrincessRoomScene
        extends MapScene
        implements Runnable {
    private Walker princessSprite; // 公主行走精灵
    private Walker countSprite; // 伯爵行走精灵

    public PrincessRoomScene(GameEngine host) {
        sceneHost = host;
    }

    /**
     * 主线剧情进度为 48 时播放伯爵挟持公主的剧情并与伯爵战斗，胜利后进度设为 50
     */
    public final void enterScene() {
        super.enterScene();
        // enterScene reads princessSprite and countSprite, which run creates only under this same
        // value-48 check, so the two checks must stay in step or the walkers are null here.
        if (gameState.quests.find("主线剧情") != null) {
            if (gameState.quests.find("主线剧情").value == 48) {

                mapView.setInputEnabled(false);

                // The player is taken off the map for the opening exchange and is added back at
                // (65, 150) before walking in.
                mapView.sprites.removeElement(playerSprite);
                countSprite.setPosition(100, 84);
                countSprite.setDirection(2);
                princessSprite.setPosition(60, 84);
                princessSprite.setDirection(3);
                mapView.sprites.addElement(countSprite);
                mapView.sprites.addElement(princessSprite);

                // Each dialogue block adds the narration scene, opens its lines in order, then
                // removes it by SpeakDialog.DIALOG_ID.
                mapView.screen.add(narration);
                narration.open("公主", "你这个坏蛋，我可是公主，你敢这样对我，我一定要告诉父皇，让他派兵来杀了你全家。", princessSprite, 1);
                narration.open("伯爵", "哼，我的公主，你说这里还有第三个人吗？你就给我老实一点，否则……", countSprite, 1);
                narration.open("修兰特", "住手", playerSprite, 1);
                mapView.screen.remove(SpeakDialog.DIALOG_ID);

                countSprite.setDirection(1);
                princessSprite.setDirection(1);
                playerSprite.setPosition(65, 150);
                mapView.sprites.addElement(playerSprite);

                // The move sequence is keyed by the hash of "move", so the same key removes it
                // from the screen after start. The path runs from the player's current spot to y =
                // 108, from 150 up the screen.
                ActionSequence actionSequence = new ActionSequence("move".hashCode());
                actionSequence.setBlocking(true);
                playerSprite.resetPath();
                playerSprite.getPath().add(new MoveStep(playerSprite.x, playerSprite.y, 1, 1, 0, 0));
                playerSprite.getPath().add(new MoveStep(playerSprite.x, 108, 1, 1, 0, 0));
                actionSequence.add(playerSprite);
                mapView.screen.add(actionSequence);
                actionSequence.start();
                mapView.screen.remove("move".hashCode());
                playerSprite.setFrameIndex(0);

                mapView.screen.add(narration);
                narration.open("伯爵", "嗯？看起来那个废物失败了，年青人，我看你到是一个人才，怎么样，加入我们这边，我可以给你荣华富贵。", countSprite, 1);
                narration.open("修兰特", "做梦。", playerSprite, 1);
                narration.open("伯爵", "看起来只有让你们永远的闭上嘴了。", countSprite, 1);
                mapView.screen.remove(SpeakDialog.DIALOG_ID);
                Vector enemies = new Vector<>();
                enemies.addElement(new EnemyUnit(64, "伯爵", gameState));
                String result = runBattle(enemies);
                // The battle result string picks the branch: the first branch shows it as a tip
                // and continues the story, the other calls handleDefeat.
                if (result != "") {
                    GameTipPopup gameTip = new GameTipPopup();
                    mapView.screen.add(gameTip);
                    gameTip.setText(result);
                    mapView.screen.remove(GameTipPopup.tipId);
                    // Princess, count and player are added to the sprite list again and placed for
                    // the closing dialogue.
                    mapView.sprites.addElement(princessSprite);
                    mapView.sprites.addElement(countSprite);
                    countSprite.setPosition(100, 100);
                    mapView.sprites.addElement(playerSprite);
                    playerSprite.setDirection(3);

                    mapView.screen.add(narration);
                    narration.open("修兰特", "说吧我的伯爵大人，你还有什么更大的计划", playerSprite, 1);
                    narration.open("伯爵", "呵呵呵呵，看来我失算了。不过就你们几个想抓住我,那是不可能的。", countSprite, 1);
                    // The count is taken off the map mid-dialogue, after his last line.
                    mapView.sprites.removeElement(countSprite);
                    playerSprite.setDirection(0);
                    narration.open("修兰特", "好了，现在没事了。", playerSprite, 1);
                    narration.open("公主", "请，请等一下。", princessSprite, 1);
                    narration.open("修兰特", "嗯？还有什么事吗？", playerSprite, 1);
                    narration.open("公主", "你，你好勇士，为了报答你们的恩情，我想邀请你们去帝国皇都坐客", princessSprite, 1);
                    narration.open("修兰特", "这个……。", playerSprite, 1);
                    narration.open("公主", "我是真心的感激你们。如果你们不接受的话，我的良心会一辈子不安的。", princessSprite, 1);
                    narration.open("修兰特", "既然如此，那好吧。", playerSprite, 1);
                    
                    mapView.screen.remove(SpeakDialog.DIALOG_ID);
                    mapView.sprites.removeElement(princessSprite);

                    // Setting the value to 50 stops the 48 check, so the cutscene won't replay. It
                    // is set before changeScene so the next area sees it.
                    gameState.quests.find("主线剧情").value = 50;
                    // selectedSlot is set before changeScene, as in the other scene exits.
                    selectedSlot = 0;
                    sceneHost.changeScene("森林", mapView.screen);
                } else {
                    handleDefeat();
                }
                // Input is re-enabled after either branch.
                mapView.setInputEnabled(true);
            }
        }
    }

    public final void run() {
        mapView.loadMap("/map", "princessroom.map");
        mapView.title = "公主房";
        enemyNames.removeAllElements();
        if (gameState.quests.find("主线剧情") != null) {
            if (gameState.quests.find("主线剧情").value == 48) {
                princessSprite = new Walker(
                        ResourceLoader.loadSprite("/npc", "gongzhumove.sprite", "gongzhumove.png"));
                countSprite = new Walker(
                        ResourceLoader.loadSprite("/npc", "shangrenmove.sprite", "shangrenmove.png"));
            }
        }
        storyPanel.enabled = true;
    }

    /**
     * Does nothing for any choice; the null-host return is its only branch.
     */
    public final void onDialogClosed(int choice) {
        if (sceneHost == null) {
            return;
        }
    }
}
