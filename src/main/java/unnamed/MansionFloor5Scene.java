package unnamed;

import Easygame.yl2.main.GameEngine;

/**
 * Mansion floor 5 — maze map linking to the study and floor 6; plays the tunnel talk at main quest stage 45.
 */
public final class MansionFloor5Scene extends MapScene implements GameListener {

    public MansionFloor5Scene(GameEngine host) {
        this.sceneHost = host;
    }

    /**
     * Plays only at main quest stage 45 and moves the stage to 46, so the talk runs once.
     */
    public final void enterScene() {
        super.enterScene();
        if (this.gameState.quests.findQuest("主线剧情") != null && this.gameState.quests.findQuest("主线剧情").stage == 45) {
            this.playerSprite.setPosition(99, 94);
            this.playerSprite.setFacing(2);
            this.thirdPartySprite.setPosition(66, 100);
            this.thirdPartySprite.setFacing(3);
            this.scene.sceneObjects.addElement(this.thirdPartySprite);
            this.scene.setInputEnabled(false);
            showNarration("修兰特", "你不是说地道已经挖好了吗？", this.playerSprite, 1);
            showNarration("汤姆", "是挖好了，但是我没有挖到书房啊，不过快好了，要跟上啊。", this.thirdPartySprite, 1);
            rebuildPartySprites();
            // The stage and the hint are updated together once the talk ends.
            this.gameState.quests.findQuest("主线剧情").stage = 46;
            this.gameState.quests.findQuest("主线剧情").hint = "\r\n小提示：再往里面走走吧";
            this.scene.setInputEnabled(true);
        }
    }

    public final void onLeave() {
        // All mansion floors load the same maze map and differ only in name and exits.
        this.scene.loadMap("/map", "maze.map");
        this.scene.sceneName = "伯爵府五";
        this.enemyNames.removeAllElements();
        this.enemyNames.addElement("警卫");
        this.storyPanel.enabled = true;
    }

    /**
     * Choice 0 goes to the study and choice 3 to floor 6. Any other choice moves the player within
     * the maze.
     */
    public final void onDialogClosed(int choice) {
        super.onDialogClosed(choice);
        if (choice == 0) {
            this.selectedSlot = 0;
            this.sceneHost.switchScene("书房", this.scene.objectManager);
        } else if (choice == 3) {
            this.selectedSlot = 2;
            this.sceneHost.switchScene("伯爵府六", this.scene.objectManager);
        } else {
            this.movePlayer(choice);
        }
    }
}
