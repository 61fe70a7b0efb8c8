/*
 * Loads one room of the maze from the shared maze.map and sets its title and a single guard enemy.
 * onDialogClosed leaves for "伯爵府十三" on direction 1 and passes every other direction to movePlayer.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;

public final class MansionFloor10Scene extends MapScene {
   public MansionFloor10Scene(GameEngine engine) {
      this.sceneHost = engine;
   }

   public final void run() {
      this.mapView.loadMap("/map", "maze.map");
      this.mapView.title = "伯爵府十";
      // The list is cleared before the entry is added, so calling run again does not add a second
      // guard.
      this.enemyNames.removeAllElements();
      this.enemyNames.addElement("警卫");
      this.storyPanel.enabled = true;
   }

   public final void onDialogClosed(int direction) {
      super.onDialogClosed(direction);
      if (direction == 1) {
         this.selectedSlot = 0;
         this.sceneHost.changeScene("伯爵府十三", this.mapView.screen);
      } else {
         this.movePlayer(direction);
      }
   }
}
