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
        // Result 2 switches map and returns before movePlayer. All other results go to movePlayer.
        if (result == 2) {
            //switch to the map "伯爵府八"
            this.selectedSlot = 3;
			this.sceneHost.changeMap("伯爵府八", this.world.player);
            return;
        }
		this.movePlayer(result);
    }

    public final void onLeave() {
		this.world.loadMap("/map", "maze.map");
		this.world.mapName = "伯爵府九";
		// The list is cleared first so it holds only this one enemy.
		this.enemyNames.removeAllElements();
		this.enemyNames.addElement("警卫");
		this.storyPanel.visible = true;
    }
}
