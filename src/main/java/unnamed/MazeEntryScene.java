/*
 * Maze scene that offers a paid direct transfer on entry. Otherwise the player walks the maze map
 * and leaves through dialog choices to one of four neighbouring scenes.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;

/**
 * 迷宫场景（伯爵府十三）
 */
public final class MazeEntryScene
        extends MapScene {

    public MazeEntryScene(GameEngine host) {
        sceneHost = host;
    }

    public final void onDialogClosed(int choice) {
        super.onDialogClosed(choice);
        // Choices 0 to 3 each set selectedSlot before changeScene; choices 2 and 3 map to slots 3
        // and 2. Any other choice goes to movePlayer.
        if (choice == 0) {
            selectedSlot = 1;
            sceneHost.changeScene("伯爵府十", mapView.screen);
        } else if (choice == 1) {
            selectedSlot = 0;
            sceneHost.changeScene("森林深处", mapView.screen);
        } else if (choice == 3) {
            selectedSlot = 2;
            sceneHost.changeScene("伯爵府十四", mapView.screen);
        } else if (choice == 2) {
            selectedSlot = 3;
            sceneHost.changeScene("伯爵府十二", mapView.screen);
        } else {
            movePlayer(choice);
        }
    }

    public final void enterScene() {
        super.enterScene();
        mapView.setInputEnabled(false);

        int msgType = ConfirmScreen.confirmSmsCharge("进入密宫，交费2元可直接传送到伯爵书房入口。\r\n是否确定", "购买直接传送", mapView.screen, 2);

        // A return of 1 changes scene and returns at once, so only the other path re-enables
        // input.
        if (msgType == 1) {
            selectedSlot = 0;
            sceneHost.changeScene("伯爵府五", mapView.screen);
            return;
        } else {
            GameTipPopup.show("可以在商城中购买传送石，传送到伯爵书房入口。", 500, mapView.screen);
        }
        mapView.setInputEnabled(true);
    }

    public final void run() {
        mapView.loadMap("/map", "maze.map");
        mapView.title = "伯爵府十三";
        enemyNames.removeAllElements();
        enemyNames.addElement("警卫");
        storyPanel.enabled = true;
    }
}
