/*
 * Mansion floor 1 reuses the shared maze map with its own title and a guard-only enemy list.
 * Closing the dialog with choice 1 goes to floor 6 with selectedSlot 0, choice 3 goes to floor 2
 * with slot 2, and any other choice is passed to movePlayer.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;

/**
 * Mansion floor 1 — maze map connecting to floors 6 and 2.
 */
public final class MansionFloor1Scene extends MapScene {

    public MansionFloor1Scene(GameEngine host) {
        this.sceneHost = host;
    }

    public final void onDialogClosed(int choice) {
        super.onDialogClosed(choice);
        if (choice == 1) {
            this.selectedSlot = 0;
            this.sceneHost.changeScene("伯爵府六", this.mapView.screen);
        } else if (choice == 3) {
            this.selectedSlot = 2;
            this.sceneHost.changeScene("伯爵府二", this.mapView.screen);
        } else {
            this.movePlayer(choice);
        }
    }

    public final void run() {
        this.mapView.loadMap("/map", "maze.map");
        this.mapView.title = "伯爵府一";
        this.enemyNames.removeAllElements();
        this.enemyNames.addElement("警卫");
        this.storyPanel.enabled = true;
    }
}
