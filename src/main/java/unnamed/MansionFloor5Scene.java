/*
 * Floor 5 loads the shared maze map with guard encounters. Choice 0 leads to the study with
 * selectedSlot 0, choice 3 leads to floor 6 with slot 2, and other choices go to movePlayer. At
 * main quest stage 45, entering places the player and the third party member facing each other and
 * plays their two-line talk with input off. It then rebuilds the party sprites and advances the
 * quest.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;

/**
 * Mansion floor 5 — maze map linking to the study and floor 6; plays the tunnel talk at main quest stage 45.
 */
public final class MansionFloor5Scene extends MapScene implements Runnable {

    public MansionFloor5Scene(GameEngine host) {
        this.sceneHost = host;
    }

    public final void enterScene() {
        super.enterScene();
        // The stage is raised to 46 inside this same block, so the talk plays only on the first
        // entry at stage 45. The hint prefix is set together with it.
        if (this.gameState.quests.find("主线剧情") != null && this.gameState.quests.find("主线剧情").value == 45) {
            this.playerSprite.setPosition(99, 94);
            this.playerSprite.setDirection(2);
            this.thirdPartySprite.setPosition(66, 100);
            this.thirdPartySprite.setDirection(3);
            this.mapView.sprites.addElement(this.thirdPartySprite);
            this.mapView.setInputEnabled(false);
            showNarration("修兰特", "你不是说地道已经挖好了吗？", this.playerSprite, 1);
            showNarration("汤姆", "是挖好了，但是我没有挖到书房啊，不过快好了，要跟上啊。", this.thirdPartySprite, 1);
            rebuildPartySprites();
            this.gameState.quests.find("主线剧情").value = 46;
            this.gameState.quests.find("主线剧情").prefix = "\r\n小提示：再往里面走走吧";
            this.mapView.setInputEnabled(true);
        }
    }

    public final void run() {
        this.mapView.loadMap("/map", "maze.map");
        this.mapView.title = "伯爵府五";
        this.enemyNames.removeAllElements();
        this.enemyNames.addElement("警卫");
        this.storyPanel.enabled = true;
    }

    public final void onDialogClosed(int choice) {
        super.onDialogClosed(choice);
        if (choice == 0) {
            this.selectedSlot = 0;
            this.sceneHost.changeScene("书房", this.mapView.screen);
        } else if (choice == 3) {
            this.selectedSlot = 2;
            this.sceneHost.changeScene("伯爵府六", this.mapView.screen);
        } else {
            this.movePlayer(choice);
        }
    }
}
