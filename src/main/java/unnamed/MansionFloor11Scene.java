/*
 * Loads one maze room from the shared maze.map with its own title and one guard enemy name.
 * onDialogClosed changes to the scene "伯爵府十五" on direction 1 with selectedSlot 0, and otherwise
 * moves the player.
 */
package unnamed;

import Easygame.yl2.main.GameEngine;

public final class MansionFloor11Scene extends MapScene {
   public MansionFloor11Scene(GameEngine engine) {
      this.sceneHost = engine;
   }

   public final void run() {
      this.mapView.loadMap("/map", "maze.map");
      this.mapView.title = "伯爵府十一";
      this.enemyNames.removeAllElements();
      this.enemyNames.addElement("警卫");
      this.storyPanel.enabled = true;
   }

   public final void onDialogClosed(int direction) {
      super.onDialogClosed(direction);
      if (direction == 1) {
         this.selectedSlot = 0;
         this.sceneHost.changeScene("伯爵府十五", this.mapView.screen);
      } else {
         this.movePlayer(direction);
      }
   }
}
