/*
 * Sets up the maze map scene: run loads the map, sets its title and enemy list, and turns on the
 * story panel, while dialog results pick either a scene change or a move.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;

/**
 * 迷宫场景
 */
public final class MazeScreen extends MapScene {

    public MazeScreen(GameEngine game) {
		this.sceneHost = game;
    }

    public final void onDialogClosed(int result) {
		super.onDialogClosed(result);
        // Result 2 marks slot 3 and leaves for another map, and any other result is passed to
        // movePlayer.
        if (result == 2) {
            //switch to the map "伯爵府八"
            this.selectedSlot = 3;
			this.sceneHost.changeScene("伯爵府八", this.mapView.screen);
            return;
        }
		this.movePlayer(result);
    }

    public final void run() {
		this.mapView.loadMap("/map", "maze.map");
		this.mapView.title = "伯爵府九";
		this.enemyNames.removeAllElements();
		this.enemyNames.addElement("警卫");
		this.storyPanel.enabled = true;
    }
}
