/*
 * Floor 6 shares the maze map and guard encounters of the other floors. Choice 0 goes to floor 1
 * with selectedSlot 1 and choice 2 to floor 5 with slot 3, mirroring those floors' exits to here,
 * which use slots 0 and 2.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;

/**
 * Mansion floor 6 — maze map connecting to floors 1 and 5.
 */
public final class MansionFloor6Scene extends MapScene {

    public MansionFloor6Scene(GameEngine host) {
        this.sceneHost = host;
    }

    public final void onDialogClosed(int choice) {
        super.onDialogClosed(choice);
        if (choice == 0) {
            this.selectedSlot = 1;
            this.sceneHost.changeScene("伯爵府一", this.mapView.screen);
        } else if (choice == 2) {
            this.selectedSlot = 3;
            this.sceneHost.changeScene("伯爵府五", this.mapView.screen);
        } else {
            this.movePlayer(choice);
        }
    }

    public final void run() {
        this.mapView.loadMap("/map", "maze.map");
        this.mapView.title = "伯爵府六";
        this.enemyNames.removeAllElements();
        this.enemyNames.addElement("警卫");
        this.storyPanel.enabled = true;
    }
}
