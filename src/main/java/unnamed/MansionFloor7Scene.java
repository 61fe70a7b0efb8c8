/*
 * Floor 7 loads the shared maze map with its own title and guard encounters. Only choice 3 leaves,
 * to floor 8 with selectedSlot 2, and other choices go to movePlayer.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;

/**
 * Mansion floor 7 — maze map connecting to floor 8.
 */
public final class MansionFloor7Scene extends MapScene {

    public MansionFloor7Scene(GameEngine host) {
        this.sceneHost = host;
    }

    public final void onDialogClosed(int choice) {
        super.onDialogClosed(choice);
        if (choice == 3) {
            this.selectedSlot = 2;
            this.sceneHost.changeScene("伯爵府八", this.mapView.screen);
        } else {
            this.movePlayer(choice);
        }
    }

    public final void run() {
        this.mapView.loadMap("/map", "maze.map");
        this.mapView.title = "伯爵府七";
        this.enemyNames.removeAllElements();
        this.enemyNames.addElement("警卫");
        this.storyPanel.enabled = true;
    }
}
