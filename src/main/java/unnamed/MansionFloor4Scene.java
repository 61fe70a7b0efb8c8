/*
 * Floor 4 loads the shared maze map under its own title, with guards as the only listed enemies.
 * Choice 2 leads to floor 3 with selectedSlot 3, and every other choice goes to movePlayer.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;

/**
 * Mansion floor 4 — maze with connections between floors.
 */
public final class MansionFloor4Scene extends MapScene {

    public MansionFloor4Scene(GameEngine host) {
        this.sceneHost = host;
    }

    public final void onDialogClosed(int choice) {
        super.onDialogClosed(choice);
        if (choice == 2) {
            this.selectedSlot = 3;
            this.sceneHost.changeScene("伯爵府三", this.mapView.screen);
        } else {
            this.movePlayer(choice);
        }
    }

    public final void run() {
        this.mapView.loadMap("/map", "maze.map");
        this.mapView.title = "伯爵府四";
        this.enemyNames.removeAllElements();
        this.enemyNames.addElement("警卫");
        this.storyPanel.enabled = true;
    }
}
