package unnamed;

import Easygame.yl2.main.GameEngine;

/**
 * 伯爵府八: the maze room between 三 (above), 十四 (below), 七 (left) and 九 (right); like the
 * other stages it loads maze.map and differs only in its name and exits.
 */
public final class MansionFloor8Scene extends MapScene {
   public MansionFloor8Scene(GameEngine engine) {
      this.sceneHost = engine;
   }

   public final void run() {
      this.mapView.loadMap("/map", "maze.map");
      this.mapView.title = "伯爵府八";
      this.enemyNames.removeAllElements();
      this.enemyNames.addElement("警卫");
      this.storyPanel.enabled = true;
   }

   public final void onDialogClosed(int direction) {
      super.onDialogClosed(direction);
      if (direction == 0) {
         this.selectedSlot = 1;
         this.sceneHost.changeScene("伯爵府三", this.mapView.screen);
      } else if (direction == 1) {
         this.selectedSlot = 0;
         this.sceneHost.changeScene("伯爵府十四", this.mapView.screen);
      } else if (direction == 2) {
         this.selectedSlot = 3;
         this.sceneHost.changeScene("伯爵府七", this.mapView.screen);
      } else if (direction == 3) {
         this.selectedSlot = 2;
         this.sceneHost.changeScene("伯爵府九", this.mapView.screen);
      } else {
         this.movePlayer(direction);
      }
   }
}
